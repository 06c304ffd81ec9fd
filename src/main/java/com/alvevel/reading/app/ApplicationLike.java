/*
 * Application delegate that starts the startup timer and hooks the base context during attach, and
 * sets logging and the app type before the base onCreate runs. The constructor passes every
 * argument straight to AppController.
 */
package com.alvevel.reading.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import boot.hook.ContextHook;

import app.core.AppController;

import com.alvevel.reading.channel.ChannelInfo;
import com.alvevel.reading.startup.runner.StartupTimer;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.Logger2;

public class ApplicationLike extends AppController {

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void attachBaseContext(Context base) {
        // Marking the start first makes the timer cover the rest of attach, and sInstance is set
        // before super so code run by the base attach can already reach this instance.
        StartupTimer.INSTANCE.markStart();
        sInstance = this;
        super.attachBaseContext(base);
        ContextHook.attach(base);
    }

    @Override
    public ChannelInfo createChannelInfo() {
        return new ChannelInfo();
    }

    @Override
    public int getNotificationId() {
        return 2131623936;
    }

    @Override
    public int getStartupFlags() {
        return 0;
    }

    @Override
    public void onCreate() {
        // Both are set before super.onCreate so the base initialisation sees debug logging off and
        // app type 4.
        Logger2.setDebugMode(false);
        AppVersionUtil.appType = 4;
        super.onCreate();
    }
}
