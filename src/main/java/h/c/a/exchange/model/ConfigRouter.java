/*
 * Looks up the config service through ARouter by path and exposes the limit value it reports.
 */
package h.c.a.exchange.model;

import com.obvalia.utils.Logger2;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfigRouter {
    public static ConfigService getService() {
        // If navigation yields null, the result is only logged and still returned, so every caller
        // must handle a null service.
        ConfigService service = (ConfigService) ARouter.getInstance().build("/profile/config").navigation();
        if (service == null) {
            Logger2.log("should pronounce service /app/capability");
        }
        return service;
    }

    public interface ConfigService extends IProvider {
        int getLimit();
    }
}
