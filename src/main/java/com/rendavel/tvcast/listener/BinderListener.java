package com.rendavel.tvcast.listener;

/**
 * SDK绑定状态回调，成功或失败
 */
public interface BinderListener {
    /**
     * 以下是上下文投屏sdk中的错误
     */
    int TYPE_LELINK = 1;
    /**
     * Type codes skip the value 2.
     */
    int TYPE_DLNA = 3;
    int TYPE_IM = 4;
    /**
     * ConnectListener declares the same codes; keep both sets equal when one changes.
     */
    int WHAT_DISCONNECT = 212000;//投屏中断
    int WHAT_CONNECT_FAILED = 212010;//投屏失败
    int EXTRA_CONNECT_ERROR_IO = 212011;//连接设备失败
    int WHAT_HARASS_WAITING = 212012;//连接设备失败信息
    int EXTRA_HARASS_REJECT = 212013;//被拒绝
    int EXTRA_HARASS_TIMEOUT = 212014;//连接超时
    int EXTRA_HARASS_BLACKLIST = 212015;//黑名单
    int EXTRA_CONNECT_DEVICE_OFFLINE = 212018;//设备已经掉线

    /**
     * These mirror SearchListener's BROWSE codes and must keep the same values.
     */
    public static final int BROWSE_ERROR_AUTH = -1;//没有开发者手机可以使用此类
    public static final int BROWSE_SUCCESS = 1;//搜索到媒体服务可以播放的设备
    public static final int BROWSE_STOP = 2;//没有搜索结果。结束了本次搜索
    public static final int BROWSE_TIMEOUT = 3;//搜索到最长时间，停止搜索
    /**
     * 绑定状态回调 true 成功，false失败
     */
    void onBindCallback(boolean suss);
}
