/*
 * Maps six daltenix URL patterns to activity launches once invoke() is called. Router calls each
 * handler with the current activity and a JsonMap of the route's parameters. The handler reads the
 * path id, picks a target, records that target's class name paired with jsonMap.getName(), then
 * starts the target. The show route is the exception: it records nothing and checks no id.
 */
package com.obvalia.daltenix.base.action;

import android.app.Activity;
import android.util.Pair;

import com.obvalia.daltenix.detail.ui.ProductDetailActivity;
import com.obvalia.daltenix.learn.ui.click.DalteNixClickListenerActivity;
import com.obvalia.daltenix.learn.ui.listening.DalteNixListenerActivity;
import com.obvalia.daltenix.learn.ui.reading.DalteNixReadingActivity;
import com.obvalia.daltenix.talentshow.ui.TalentShowActivity;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

/**
 * Registers the daltenix routes with Router when invoke() runs. Each id-based handler returns
 * false for an id of 0 before anything is recorded or launched. On success, the target's class
 * name is recorded before the activity starts.
 */
public class DalteNixRouteRegistrar implements ActionCallback {
    private void registerRoutes() {
        // The "view" parameter picks the target. Exactly "detail" opens ProductDetailActivity with
        // the parsed id. Any other value, or no value, opens the listener page through
        // startPageWithCallback with the whole map. For example, product_id=42 with view=detail
        // launches the detail page for 42.
        Router.instance().register("/daltenix/product/:product_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long productId = jsonMap.getLong("product_id");
                if (productId == 0) return false;
                if ("detail".equals(jsonMap.getString("view"))) {
                    Router.instance().recordRoute(new Pair<>(ProductDetailActivity.class.getName(), jsonMap.getName()));
                    ProductDetailActivity.launch(activity, productId);
                } else {
                    Router.instance().recordRoute(new Pair<>(DalteNixListenerActivity.class.getName(), jsonMap.getName()));
                    DalteNixListenerActivity.startPageWithCallback(activity, jsonMap);
                }
                return true;
            }
        });
        // Only book_id is checked for zero here. The detail branch also needs a nonzero
        // product_id. So view=detail with book_id=7 and no product_id falls through to the
        // listener page, which is started with startPage rather than startPageWithCallback.
        Router.instance().register("/daltenix/product_official/:book_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long bookId = jsonMap.getLong("book_id");
                if (bookId == 0) return false;
                if ("detail".equals(jsonMap.getString("view")) && jsonMap.getLong("product_id") != 0) {
                    Router.instance().recordRoute(new Pair<>(ProductDetailActivity.class.getName(), jsonMap.getName()));
                    ProductDetailActivity.launch(activity, jsonMap.getLong("product_id"));
                } else {
                    Router.instance().recordRoute(new Pair<>(DalteNixListenerActivity.class.getName(), jsonMap.getName()));
                    DalteNixListenerActivity.startPage(activity, jsonMap);
                }
                return true;
            }
        });
        // The whole map goes to the click-reading page; book_id is checked but not passed on by
        // itself.
        Router.instance().register("/daltenix/click_read/:book_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long bookId = jsonMap.getLong("book_id");
                if (bookId == 0) return false;
                Router.instance().recordRoute(new Pair<>(DalteNixClickListenerActivity.class.getName(), jsonMap.getName()));
                DalteNixClickListenerActivity.start(activity, jsonMap);
                return true;
            }
        });
        // This record path opens DalteNixReadingActivity and hands it the full map.
        Router.instance().register("/daltenix/product/record/:book_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long bookId = jsonMap.getLong("book_id");
                if (bookId == 0) return false;
                Router.instance().recordRoute(new Pair<>(DalteNixReadingActivity.class.getName(), jsonMap.getName()));
                DalteNixReadingActivity.startFromActivity(activity, jsonMap);
                return true;
            }
        });
        // This is the only route here built with a target class. Its period parameter is never
        // read, and the handler always returns true.
        Router.instance().register("/daltenix/product/show/:period", new Router.ActivityRoute(TalentShowActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                TalentShowActivity.launch(activity);
                return true;
            }
        });
        // Behaves like the product route with view=detail, but never reads view.
        Router.instance().register("/daltenix/product/detail/:product_id", new Router.ActivityRoute() {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                long productId = jsonMap.getLong("product_id");
                if (productId == 0) return false;
                Router.instance().recordRoute(new Pair<>(ProductDetailActivity.class.getName(), jsonMap.getName()));
                ProductDetailActivity.launch(activity, productId);
                return true;
            }
        });
    }

    /**
     * Routes are registered only when this callback is invoked, not when the object is
     * constructed.
     */
    @Override
    public void invoke() {
        registerRoutes();
    }
}
