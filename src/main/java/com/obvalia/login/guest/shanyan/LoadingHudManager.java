/*
 * Shows or dismisses a progress HUD on the most recently resumed one-key login activity. The
 * constructor registers the instance for activity lifecycle callbacks only when the app context is
 * an Application, and unregisterLifecycle undoes that. onActivityResumed is the only callback that
 * acts.
 */
package com.obvalia.login.guest.shanyan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.alvevel.business.guest.OnAction;
import com.obvalia.utils.AppContext;

@Deprecated
public class LoadingHudManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Set only when a ShanYanOneKeyActivity resumes. Nothing here clears it, so it keeps the last
     * such activity after that activity goes away.
     */
    private Activity currentActivity;
    private boolean firstShow = true;

    public LoadingHudManager() {
        Context context = AppContext.getContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Only turns firstShow from true to false; later calls change nothing.
     */
    private void resetFirstShow(Activity activity) {
        if (firstShow) {
            firstShow = false;
        }
    }

    private boolean isShanYanActivity(Activity activity) {
        return activity instanceof ShanYanOneKeyActivity;
    }

    public void unregisterLifecycle() {
        Context context = AppContext.getContext();
        if (context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Does nothing until a one-key activity has resumed at least once.
     */
    public void hideLoading() {
        if (currentActivity != null) {
            XCProgressHUD.dismiss(currentActivity);
        }
    }

    public void showLoading() {
        if (currentActivity != null) {
            XCProgressHUD.show(currentActivity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (isShanYanActivity(activity)) {
            currentActivity = activity;
            resetFirstShow(activity);
        }
    }

    public void setOnAction(OnAction action) {
    }

    /**
     * The remaining callbacks are required by ActivityLifecycleCallbacks and are left empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
