/*
 * Registers the close-reading routes with the shared Router when invoke runs. Two paths open the
 * entry screen with params unchanged, and one opens the level detail screen. The transfer route
 * reads level, sequence and use_old from params to open a detail screen directly.
 */
package com.obvalia.daltenix.base.action;

import android.app.Activity;
import android.util.Pair;

import com.obvalia.daltenix.perusal.ui.PerusalActivity;
import com.obvalia.daltenix.perusal.ui.PerusalDetailActivity;
import com.obvalia.daltenix.perusal.ui.PerusalLevelDetailActivity;

import app.callback.registry.ActionCallback;
import analytics.report.JsonMap;
import app.router2.Router;

public class PerusalRouter implements ActionCallback {

  /**
   * 注册精读相关路由
   */
  @Override
  public void invoke() {
    Router.getInstance().register(
        "/perusal/entry",
        new Router.ActivityRoute(PerusalActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            PerusalActivity.startWithParams(activity, params);
            return true;
          }
        }
    );

    Router.getInstance().register(
        "/perusal/transfer",
        new Router.ActivityRoute() {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            int level = params.getInt("level");
            int sequence = params.getInt("sequence");
            int useOld = params.getInt("use_old");

            // A level of 0 still reports the route as handled, but nothing is pushed to the
            // history or opened.
            if (level == 0) {
              return true;
            }
            // The history entry is pushed before the detail screen opens, keyed by that activity's
            // class name and the params name.
            Router.getInstance().pushHistory(new Pair<>(PerusalDetailActivity.class.getName(), params.getName()));
            // Only a use_old of exactly 1 becomes true, so a value of 2 gives false.
            PerusalDetailActivity.open(activity, level, sequence, useOld == 1);
            return true;
          }
        }
    );

    Router.getInstance().register(
        "/daltenix/intensive/level/list",
        new Router.ActivityRoute(
            PerusalActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            PerusalActivity.startWithParams(activity, params);
            return true;
          }
        }
    );

    Router.getInstance().register(
        "/daltenix/intensive/level/detail",
        new Router.ActivityRoute(
            PerusalActivity.class) {
          @Override
          public boolean open(Activity activity, JsonMap params) {
            PerusalLevelDetailActivity.launchWithParams(activity, params);
            return true;
          }
        }
    );
  }
}
