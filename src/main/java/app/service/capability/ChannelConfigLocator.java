package app.service.capability;

import com.obvalia.utils.Logger2;

import h.a.a.b.d.f.d_2;

public class ChannelConfigLocator {

    public static ChannelConfigService getService() {
        // The first call loads ServiceHolder. The result stays fixed afterwards, even if it is
        // null, and a null is only logged.
        ChannelConfigService service = ServiceHolder.INSTANCE;
        if (service == null) {
            Logger2.log("should pronounce service /app/channel/config");
        }
        return service;
    }

    private static class ServiceHolder {
        private static final ChannelConfigService INSTANCE = (ChannelConfigService) h.a.a.b.e.a
                .c()
                .a("/app/channel/config")
                .B();
    }

    public interface ChannelConfigService extends d_2 {

        boolean isLogEnabled();

        boolean isChannelEnabled();
    }
}
