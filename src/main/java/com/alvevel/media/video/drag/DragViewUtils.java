package com.alvevel.media.video.drag;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.DeviceUtils;

/**
 * What the floating video view needs to know of the activity it is laid over.
 */
final class DragViewUtils {

    private DragViewUtils() {
    }

    static int getStatusBarHeight(Activity activity) {
        return DeviceUtils.getStatusBarHeight(activity);
    }

    /**
     * Whether the activity's content is laid out under the status bar too (a window without
     * layout limits, a translucent status bar, or a full-screen layout), so the status bar's
     * height belongs to the content area.
     */
    static boolean containSetOutside(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        int flags = window.getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0
                || (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            return true;
        }
        int visibility = window.getDecorView().getSystemUiVisibility();
        return (visibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }
}
