package app.service;

public class ServiceLocator {

    public static Object getService(String route) {
        return h.a.a.b.e.a.c().a(route).B();
    }

    public static void initService(String route) {
        // The cast throws ClassCastException if the route yields something other than a
        // ServiceModule. A null result is skipped without any message.
        ServiceModule module = (ServiceModule) h.a.a.b.e.a.c().a(route).B();
        if (module != null) {
            module.init();
        }
    }

    public static void releaseService(String route) {
        ServiceModule module = (ServiceModule) h.a.a.b.e.a.c().a(route).B();
        if (module != null) {
            module.release();
        }
    }
}
