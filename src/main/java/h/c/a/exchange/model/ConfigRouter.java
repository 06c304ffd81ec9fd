package h.c.a.exchange.model;

import com.obvalia.utils.Logger2;

import h.a.a.b.d.f.ServiceProvider;
import h.a.a.b.e.ModelRegistry;

/**
 * Resolves the /profile/config service; if resolve yields null it logs and still returns null, so
 * callers must check.
 */
public class ConfigRouter {
    public static ConfigService getService() {
        ConfigService service = (ConfigService) ModelRegistry.getInstance().path("/profile/config").resolve();
        if (service == null) {
            Logger2.log("should pronounce service /app/capability");
        }
        return service;
    }

    public interface ConfigService extends ServiceProvider {
        int getLimit();
    }
}
