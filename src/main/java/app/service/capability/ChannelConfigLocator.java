/*
 * Resolves the channel-config provider through ARouter once, lazily on the first getService call,
 * and returns that single instance afterwards; a null result is logged on every call and never
 * looked up again.
 */
package app.service.capability;

import com.obvalia.utils.Logger2;

import com.alibaba.android.arouter.facade.template.IProvider;

public class ChannelConfigLocator {

    public static ChannelConfigService getService() {
        ChannelConfigService service = ServiceHolder.INSTANCE;
        if (service == null) {
            Logger2.log("should pronounce service /app/channel/config");
        }
        return service;
    }

    private static class ServiceHolder {
        private static final ChannelConfigService INSTANCE = (ChannelConfigService) com.alibaba.android.arouter.launcher.ARouter
                .getInstance()
                .build("/app/channel/config")
                .navigation();
    }

    public interface ChannelConfigService extends IProvider {

        boolean isLogEnabled();

        boolean isChannelEnabled();
    }
}
