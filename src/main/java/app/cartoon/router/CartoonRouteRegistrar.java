/*
 * Registers two routes with the shared Router when invoke is called. The animation history path
 * opens CartoonRecentActivity and the animation theme path opens CartoonThemeActivity. Each route
 * passes its JsonMap to the activity's launch method and returns true to mark the route as
 * handled. Nothing is registered before invoke runs.
 */
package app.cartoon.router;

import android.app.Activity;

import com.alvevel.cartoon.video.ui.CartoonRecentActivity;
import com.alvevel.cartoon.video.ui.CartoonThemeActivity;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

/**
 * 轻量化动画路由表
 */
public class CartoonRouteRegistrar implements ActionCallback {

    private void registerRoutes() {
        // 最近观看列表
        Router.getInstance().addRoute("/daltenix/animation/history/list", new Router.ActivityRoute(CartoonRecentActivity.class) {
            @Override
            public boolean route(Activity activity, JsonMap data) {
                CartoonRecentActivity.launch(activity, data);
                return true;
            }
        });
        // 轻量级动画专题
        Router.getInstance().addRoute("/daltenix/animation/theme/list", new Router.ActivityRoute(CartoonThemeActivity.class) {
            @Override
            public boolean route(Activity activity, JsonMap data) {
                CartoonThemeActivity.launch(activity, data);
                return true;
            }
        });
    }

    @Override
    public void invoke() {
        registerRoutes();
    }
}
