/*
 * Keeps a weak reference to the most recently resumed activity so that code without a Context can
 * reach the screen in front. Once register has added the singleton to an Application's lifecycle
 * callbacks, each onActivityResumed replaces the stored reference. The other callbacks do nothing.
 */
package com.alvevel.business.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Static and shared by every caller. It is weak, so the tracker does not keep a finished
     * activity in memory.
     */
    private static WeakReference<Activity> activityRef;


    private ActivityTracker() {
    }

    @Nullable
    public static Activity getCurrentActivity() {
        // Returns null before any activity has resumed, or after the referenced activity has been
        // collected.
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * A null application is ignored, and tracking then never starts.
     */
    public final void register(@Nullable Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityResumed(@Nullable Activity activity) {
        // Nothing clears this on pause or destroy, so the last resumed activity stays reachable
        // until another one resumes or it is collected.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@Nullable Activity activity) {
    }

    @Override
    public void onActivityPaused(@Nullable Activity activity) {
    }

    @Override
    public void onActivityStopped(@Nullable Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@Nullable Activity activity, @Nullable Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@Nullable Activity activity) {
    }
}
