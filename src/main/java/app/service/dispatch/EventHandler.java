package app.service.dispatch;

import android.content.Context;

import app.share.model.ShareData;

/**
 * Returning false makes dispatchHandler report the share as unhandled.
 */
public interface EventHandler {

    /**
     * 处理事件
     *
     * @param context 上下文
     * @param shareData 分享事件
     * @return 是否处理完成
     */
    boolean handle(Context context, ShareData shareData);


}
