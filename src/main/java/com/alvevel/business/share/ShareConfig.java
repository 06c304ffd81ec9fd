package com.alvevel.business.share;

import app.arch.core.service.router.ModelRegistry;
import com.obvalia.utils.Logger;

/**
 * The holder class defers the route lookup to the first getConfig call, and a null result stays
 * for the life of the process.
 */
public class ShareConfig {
    private static class ConfigHolder {
        private static final ShareConfigService instance = (ShareConfigService) (ModelRegistry.getInstance().route("/app/share/config").get());
    }

    public static ShareConfigService getConfig() {
        // Null is only logged and is still returned.
        if (ConfigHolder.instance == null) {
            Logger.log("should pronounce service /app/share/config");
        }
        return ConfigHolder.instance;
    }
}
