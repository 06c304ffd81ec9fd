/*
 * Registers six routes with the shared Router when invoked as an ActionCallback, each opening one
 * screen and passing the route's JsonMap through to it. The detail and read routes refuse to open
 * when book_id reads as 0, returning false; the other four always return true.
 */
package com.obvalia.daltenix.core.routes;

import android.app.Activity;

import com.obvalia.daltenix.china.detail.ui.PbChineseDetailActivity;
import com.obvalia.daltenix.china.home.ui.PbChinaHomeActivity;
import com.obvalia.daltenix.china.list.ui.PbChinaKindActivity;
import com.obvalia.daltenix.china.list.ui.PbChinaThemeActivity;
import com.obvalia.daltenix.china.read.ui.PbChinaReadActivity;
import com.obvalia.daltenix.china.search.ui.PbChinaSearchBooksActivity;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

public class PbChinaRoutes implements ActionCallback {

    private void registerRoutes() {
        // Home and read pass their activity class to ActivityRoute; the other routes use the
        // no-argument constructor.
        Router.getInstance().register("/pb_china/home", new Router.ActivityRoute(PbChinaHomeActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap data) {
                PbChinaHomeActivity.Companion.start(activity, data);
                return true;
            }
        });

        Router.getInstance().register("/pb_china/list/:kind_id", new Router.ActivityRoute() {
            @Override
            public boolean open(Activity activity, JsonMap data) {
                PbChinaKindActivity.launch(activity, data);
                return true;
            }
        });

        Router.getInstance().register("/pb_china/list/:theme_id", new Router.ActivityRoute() {
            @Override
            public boolean open(Activity activity, JsonMap data) {
                PbChinaThemeActivity.launch(activity, data);
                return true;
            }
        });

        Router.getInstance().register("/pb_china/detail/:book_id", new Router.ActivityRoute() {
            @Override
            public boolean open(Activity activity, JsonMap args) {
                // A book_id that reads as 0 makes open return false and no screen starts.
                long bookId = args.getLong("book_id");
                if (bookId == 0) {
                    return false;
                }
                PbChineseDetailActivity.Companion.start(activity, args);
                return true;
            }
        });

        Router.getInstance().register("/pb_china/read/:book_id", new Router.ActivityRoute(PbChinaReadActivity.class) {
            @Override
            public boolean open(Activity activity, JsonMap data) {
                // Same guard as the detail route: a book_id of 0 returns false before the reader
                // is started.
                long bookId = data.getLong("book_id");
                if (bookId == 0) {
                    return false;
                }
                PbChinaReadActivity.Companion.start(activity, data);
                return true;
            }
        });

        Router.getInstance().register("/pb_china/search", new Router.ActivityRoute() {
            @Override
            public boolean open(Activity activity, JsonMap data) {
                PbChinaSearchBooksActivity.startWithParams(activity, data);
                return true;
            }
        });
    }

    /**
     * The only caller of registerRoutes; each call runs all six register calls again.
     */
    @Override
    public void invoke() {
        registerRoutes();
    }
}
