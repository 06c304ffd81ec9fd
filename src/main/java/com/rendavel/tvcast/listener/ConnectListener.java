/*
 * Callbacks for a cast connection: onConnect when connecting starts, and onDisconnect with a
 * connection type and an error code when it fails or breaks. The type constants and the
 * WHAT_/EXTRA_ codes repeat those declared in BinderListener.
 */
package com.rendavel.tvcast.listener;

import com.rendavel.tvcast.model.DeviceInfo;

/**
 * 连接同屏失败后断开回调
 */
public interface ConnectListener {
    /**
     *以下是上下文投屏sdk中的错误信息
     */
    int TYPE_LELINK = 1;
    int TYPE_DLNA = 3;
    int TYPE_IM = 4;

    int WHAT_DISCONNECT = 212000;//投屏中断
    int WHAT_CONNECT_FAILED = 212010;//投屏失败
    int EXTRA_CONNECT_ERROR_IO = 212011;//连接设备失败
    int WHAT_HARASS_WAITING = 212012;//连接设备失败信息
    int EXTRA_HARASS_REJECT = 212013;//被拒绝
    int EXTRA_HARASS_TIMEOUT = 212014;//连接超时
    int EXTRA_HARASS_BLACKLIST = 212015;//黑名单
    int EXTRA_CONNECT_DEVICE_OFFLINE = 212018;//设备已经掉线

    /**
     * 开始连接同屏，建议此处开始切换横屏
     */
    void onConnect(DeviceInfo info, int type);

    /**
     * 连接同屏失败后断开回调
     */
    void onDisconnect(DeviceInfo info, int type, int error_code, String msg);
}
