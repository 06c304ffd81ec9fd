package com.alvevel.reading.util;

import android.app.Activity;
import android.view.View;

import com.alvevel.reading.dialog.StatusBarUtil;

/**
 * The screens draw under a transparent status bar (BaseActivity makes them immersive), so the
 * views at the top (navigation bar, back button, title) are moved down by the status bar height
 * through their top margin. Each call adds the height once more, so call it once per view. A null
 * view is left alone.
 */
public class ViewTrackingUtil {

    private ViewTrackingUtil() {
    }

    public static void adjustView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        StatusBarUtil.addStatusBarMargin(activity, view);
    }

    public static void track(Activity activity, View view) {
        adjustView(activity, view);
    }

    public static void bind(Activity activity, View view) {
        adjustView(activity, view);
    }

    public static void trackPageView(Activity activity, View view) {
        adjustView(activity, view);
    }

    public static void setupNavigatorBar(Activity activity, View navigatorBar) {
        adjustView(activity, navigatorBar);
    }
}
