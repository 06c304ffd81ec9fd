package com.alvevel.business.share;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.utils.Logger;

/**
 * The holder class defers the route lookup to the first getConfig call, and a null result stays
 * for the life of the process.
 */
public class ShareConfig {
    private static class ConfigHolder {
        private static final ShareConfigService instance = (ShareConfigService) (ARouter.getInstance().build("/app/share/config").navigation());
    }

    public static ShareConfigService getConfig() {
        // Null is only logged and is still returned.
        if (ConfigHolder.instance == null) {
            Logger.log("should pronounce service /app/share/config");
        }
        return ConfigHolder.instance;
    }

    /**
     * The channels a share can go to. kAll leaves the choice to the user (the share panel with
     * every channel); kClass shares into one of the user's classes and kRendavel into the app's
     * own chats. The code is the channel's number in web pages' share calls ("channel",
     * "share_type") and their results.
     */
    public enum ShareChannel {
        kAll(0),
        kWeiXin(1),
        kWeiXinCircle(2),
        kQQ(3),
        kQzone(4),
        kSina(5),
        kRendavel(6),
        kClass(7);

        private final int code;

        ShareChannel(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * An unknown code gives kAll, so the user still gets to choose.
         */
        public static ShareChannel fromCode(int code) {
            for (ShareChannel channel : values()) {
                if (channel.code == code) {
                    return channel;
                }
            }
            return kAll;
        }
    }

    // The app ids and context the share and login SDKs are set up with, from the configured
    // service; null while no service is registered.

    public static String getWeChatAppId() {
        ShareConfigService config = getConfig();
        return config != null ? config.getWeChatAppId() : null;
    }

    public static String getWeiXinAppId() {
        return getWeChatAppId();
    }

    /**
     * The WeChat app id, under the name web auth and mini program calls use.
     */
    public static String getAppId() {
        return getWeChatAppId();
    }

    public static String getQqAppId() {
        ShareConfigService config = getConfig();
        return config != null ? config.getQqAppId() : null;
    }

    public static String getShareAppKey() {
        ShareConfigService config = getConfig();
        return config != null ? config.getShareAppKey() : null;
    }

    public static Context getContext() {
        ShareConfigService config = getConfig();
        return config != null ? config.getContext() : null;
    }
}
