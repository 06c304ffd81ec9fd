/*
 * Shows toasts from static calls against whichever activity was most recently created, started or
 * resumed, tracked by one lazily built instance registered as lifecycle callbacks. register must
 * run with the Application first; until then, and after the tracked activity is destroyed, every
 * show call returns without showing anything. showShort and showLong also drop empty text, build
 * an AdaptiveToast, hand it to the optional ShowCallback and then show it. The many other show
 * methods only forward to these two.
 */
package com.obvalia.utils.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class ToastManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Process-wide switch for the SystemToast handler hook, read when each SystemToast is built.
     */
    public static boolean hookEnabled = false;
    /**
     * Cleared only when this same activity is destroyed; pause and stop leave it set, so a stopped
     * activity can still host toasts.
     */
    public Activity currentActivity;
    private static ShowCallback callback;
    private ToastManager() {
    }

    private static ToastManager getInstance() {
        return InstanceHolder.instance;
    }

    public static void register(@NonNull Application app) {
        app.registerActivityLifecycleCallbacks(getInstance());
    }

    public static void setHookEnabled(boolean hookEnabled) {
        ToastManager.hookEnabled = hookEnabled;
    }

    /**
     * The string resource is resolved through the current activity, so a resource id also needs a
     * tracked activity.
     */
    public static void showLong(int stringResId) {
        if (null == getInstance().currentActivity) {
            return;
        }
        showLong(getInstance().currentActivity.getResources().getString(stringResId));
    }

    public static void showLong(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (null == getInstance().currentActivity) {
            return;
        }
        // Toast.LENGTH_LONG is passed on: a WindowToast turns it into 3500 ms, while a SystemToast
        // hands it to the platform toast.
        Toaster toast = AdaptiveToast.create(getInstance().currentActivity, message, Toast.LENGTH_LONG);
        // The callback runs before show, so it can still change gravity or duration.
        if (null != callback) {
            callback.onShow(getInstance().currentActivity, toast);
        }
        toast.show();
    }

    public static void showShort(int stringResId) {
        if (null == getInstance().currentActivity) {
            return;
        }
        showShort(getInstance().currentActivity.getResources().getString(stringResId));
    }

    public static void showShort(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (null == getInstance().currentActivity) {
            return;
        }
        Toaster toast = AdaptiveToast.create(getInstance().currentActivity, message, Toast.LENGTH_SHORT);
        if (null != callback) {
            callback.onShow(getInstance().currentActivity, toast);
        }
        toast.show();
    }

    // Other names callers show toasts by: texts and string resources as a short toast, the
    // *Long* ones as a long toast.

    public static void show(String message) {
        showShort(message);
    }

    public static void showText(String message) {
        showShort(message);
    }

    public static void showShortText(String message) {
        showShort(message);
    }

    public static void showMessage(String message) {
        showShort(message);
    }

    public static void showShortMessage(String message) {
        showShort(message);
    }

    public static void showToast(String message) {
        showShort(message);
    }

    public static void showErrorToast(String message) {
        showShort(message);
    }

    public static void showLongToast(String message) {
        showLong(message);
    }

    public static void showRes(int stringResId) {
        showShort(stringResId);
    }

    public static void showShortRes(int stringResId) {
        showShort(stringResId);
    }

    public static void showToastRes(int stringResId) {
        showShort(stringResId);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a late destroy of an older activity from clearing a newer one
        // that is already tracked.
        if (activity == currentActivity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
    public interface ShowCallback {
        void onShow(Context context, Toaster toaster);
    }

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, which the JVM does
     * once and thread-safely.
     */
    private static class InstanceHolder {
        private static final ToastManager instance = new ToastManager();
    }
}
