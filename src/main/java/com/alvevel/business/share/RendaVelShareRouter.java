/*
 * Adds a /share/rendavel route to the Router each time invoke runs. The route reads the type field
 * as the play flag, passes the content object to RendaVelShareActivity.startIfShareable, and
 * always reports the route as handled.
 */
package com.alvevel.business.share;

import android.app.Activity;

import analytics.report.JsonMap;
import app.router2.Router;
import app.callback.registry.ActionCallback;

/**
 * Registers the /share/rendavel route each time it is invoked.
 */
public class RendaVelShareRouter implements ActionCallback {

    private void registerRoute() {
        Router.getInstance().register("/share/rendavel", new Router.ActivityRoute(RendaVelShareActivity.class){
            @Override
            public boolean route(Activity fromActivity, JsonMap map) {
                // Only type 1 means play; any other number gives false.
                boolean isPlay = map.getInt("type") == 1;
                RendaVelShareActivity.startIfShareable(fromActivity, map.getObject("content"), isPlay);
                return true;
            }
        });
    }

    @Override
    public void invoke() {
        registerRoute();
    }
}
