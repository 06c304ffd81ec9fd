/*
 * Opens the VIP profile page with argument 10; RouteInitializer registers it at "/profile/be_vip".
 */
package com.alvevel.reading.app.router;

import android.app.Activity;

import app.ui.handler.ActivityHandler;

import com.alvevel.reading.vip.ui.VipProfileActivity;

public class VipRouteImpl implements ActivityHandler {
    @Override
    public void handle(Activity activity) {
        VipProfileActivity.launch(activity, 10);
    }
}
