/*
 * Registers two talent-show routes when invoke() is called. Each handler reads the integer
 * request_code from the route's JsonMap, passes it unchanged to the target activity's launch
 * method and reports the route as handled.
 */
package com.obvalia.daltenix.base.action;

import android.app.Activity;

import com.obvalia.daltenix.talentshow.ui.EnrollTalentShowActivity;
import com.obvalia.daltenix.talentshow.ui.TalentShowEnrollActivity;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

public class TalentShowRouteRegistrar implements ActionCallback {
    private void registerRoutes() {
        // Built with its target class. Unlike the daltenix routes, it records nothing with
        // recordRoute, and the handler always returns true.
        Router.instance().register("/talentshow/enrolled/list",
                new Router.ActivityRoute(TalentShowEnrollActivity.class) {
            @Override
            public boolean handle(Activity activity, JsonMap jsonMap) {
                int requestCode = jsonMap.getInt("request_code");
                TalentShowEnrollActivity.launchEnrolledList(activity, requestCode);
                return true;
            }
        });

        // Has the same shape as the enrolled-list route but launches the enroll page with the
        // given request code.
        Router.instance().register("/talentshow/enroll",
                new Router.ActivityRoute(EnrollTalentShowActivity.class) {
                    @Override
                    public boolean handle(Activity activity, JsonMap object) {
                        int requestCode = object.getInt("request_code");
                        EnrollTalentShowActivity.launchEnroll(activity, requestCode);
                        return true;
                    }
                });
    }

    @Override
    public void invoke() {
        registerRoutes();
    }
}
