package com.rendavel.tvcast.listener;

/**
 * 投屏过程中状态回调
 */
public interface StatusLisnter {
    /**
     * On cancel, CastDialog sends STATUS_USER_CANCEL with null bizParams and a page count of -1.
     */
    int STATUS_PLAY_COMPLETE = 1;//播放完成回调
    int STATUS_USER_CANCEL = 2;//用户取消回调
    int STATUS_START_CAST = 3;//开始投屏回调

    /**
     * 投屏过程中状态回调
     * @param resultCode STATUS_PLAY_COMPLETE=播放完成回调 STATUS_USER_CANCEL=用户取消回调
     * @param bizParams 本次参与的业务方传入的参数
     * @param pageCount 当前分页总数，默认传 -1
     */
    void status(int resultCode, String bizParams, int pageCount);
}
