package com.rendavel.tvcast.listener;

import com.rendavel.tvcast.model.DeviceInfo;

import java.util.List;

/**
 * 投屏设备搜索结果回调，成功或失败
 */
public interface SearchListener {
    /**
     * CastDialog treats only BROWSE_SUCCESS as a result; every other code, including the negative
     * auth error, is shown as a failed search.
     */
    public static final int BROWSE_ERROR_AUTH = -1;//没有开发者手机可以使用此类
    public static final int BROWSE_SUCCESS = 1;//搜索到媒体服务可以播放的设备
    public static final int BROWSE_STOP = 2;//没有搜索结果。结束了本次搜索
    public static final int BROWSE_TIMEOUT = 3;//搜索到最长时间，停止搜索
    /**
     * 投屏设备搜索结果回调
     * @param error_code 搜索状态码，BROWSE_SUCCESS 表示搜索到结果
     * @param deviceInfos 搜索到的设备列表
     */
    void onSearch(int error_code, List<DeviceInfo> deviceInfos);

}
