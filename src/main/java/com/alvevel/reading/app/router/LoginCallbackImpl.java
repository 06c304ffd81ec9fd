/*
 * Runs after login. It tags the APM and crash logs with the new user id, releases every service in
 * RouteInitializer.initPaths, clears the A/B test cache and reports the user attributes again.
 * bindActivity opens the main screen from the login flow.
 */
package com.alvevel.reading.app.router;

import android.app.Activity;
import android.content.Context;

import app.service.ServiceLocator;
import h.c.a.exchange.listener.ActivityCallback;
import apm.log.ApmLogger;

import com.alvevel.business.util.abtest.ABTestManager;
import com.alvevel.reading.app.AbTestReporter;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.tencent.bugly.crashreport.CrashReport;
import com.obvalia.login.core.ServiceHolder;

public class LoginCallbackImpl implements ActivityCallback {
    @Override
    public void init(Context context) {
    }

    @Override
    public void onComplete() {
        ApmLogger.logError(Long.toString(ServiceHolder.getService().getUserId()));
        CrashReport.setUserId(Long.toString(ServiceHolder.getService().getUserId()));
        // Uses the same list that registerRoutes initialises, so a path added there is released
        // here too.
        for (String path : RouteInitializer.initPaths) {
            ServiceLocator.releaseService(path);
        }
        ABTestManager.getInstance().clearCache();
        AbTestReporter.getInstance().reportUserAttributes();
    }

    @Override
    public void bindActivity(Activity activity) {
        MainActivityV2.startFromLogin(activity);
    }
}
