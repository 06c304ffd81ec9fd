package app.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts ARouter, which ServiceLocator and the page routes ask for services and pages by path,
 * and hands it the route tables that ARouter's compiler generates from the @Route classes: the
 * app's own ("app") and the library's ("arouterapi"). ARouter looks for them by scanning the
 * APK's dex files, which a JVM host has not, so the app registers them by name.
 */
public final class RouteTables {

    private static final String[] MODULES = {"app", "arouterapi"};

    private RouteTables() {
    }

    public static void register(Application application) {
        ARouter.init(application);
        for (String module : MODULES) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            try {
                Class<?> root = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module);
                ((IRouteRoot) root.getDeclaredConstructor().newInstance()).loadInto(groups);
                for (Class<? extends IRouteGroup> group : groups.values()) {
                    ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance());
                }
            } catch (ClassNotFoundException e) {
                // no @Route class of this module in the build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route table of " + module, e);
            }
        }
    }
}
