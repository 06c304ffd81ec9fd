package app.lib.router.core.launch;

import com.alibaba.android.arouter.launcher.ARouter;

import app.lib.router.core.route.RouteBuilder;

/**
 * Entry to the path router (ARouter): build a route for a path, add its arguments, navigate.
 */
public final class ModelRegistry {

    private static final ModelRegistry INSTANCE = new ModelRegistry();

    private ModelRegistry() {
    }

    public static ModelRegistry getInstance() {
        return INSTANCE;
    }

    public RouteBuilder build(String path) {
        return new RouteBuilder(ARouter.getInstance().build(path));
    }
}
