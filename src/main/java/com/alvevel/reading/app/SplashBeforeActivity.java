/*
 * Entry activity that applies the status bar style, opens SplashLandActivity on tablets and
 * SplashActivity on other devices, then finishes itself.
 */
package com.alvevel.reading.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.util.DeviceUtils;

import com.alvevel.reading.dialog.StatusBarUtil;

public class SplashBeforeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarUtil.applyDefaultStatusBar(this);

        prepareLaunch();

        if (DeviceUtils.isTablet(this)) {
            startActivity(new Intent(this, SplashLandActivity.class));
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }

        // Finishing takes this activity off the back stack, so pressing back from the splash does
        // not return here.
        finish();
    }


    private void prepareLaunch() {

    }
}
