/*
 * Fetches ARouter providers by route path on every call, with no caching here; get and findService
 * only forward to getService.
 */
package app.service;

public class ServiceLocator {

    public static Object getService(String route) {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().build(route).navigation();
    }

    /**
     * The same as getService.
     */
    public static Object get(String route) {
        return getService(route);
    }

    /**
     * The same as getService.
     */
    public static Object findService(String route) {
        return getService(route);
    }

    public static void initService(String route) {
        // A route whose provider is not a ServiceModule throws ClassCastException; a null lookup
        // is skipped, as in releaseService.
        ServiceModule module = (ServiceModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(route).navigation();
        if (module != null) {
            module.init();
        }
    }

    public static void releaseService(String route) {
        ServiceModule module = (ServiceModule) com.alibaba.android.arouter.launcher.ARouter.getInstance().build(route).navigation();
        if (module != null) {
            module.release();
        }
    }
}
