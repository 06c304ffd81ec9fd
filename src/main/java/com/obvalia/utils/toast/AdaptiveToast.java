/*
 * Picks a toast implementation once, when it is constructed, and forwards every Toaster call to
 * it. It uses a SystemToast when the app's notifications are enabled, and otherwise a WindowToast
 * that adds its own window. Later changes to the notification setting don't affect an instance
 * that already exists.
 */
package com.obvalia.utils.toast;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class AdaptiveToast implements Toaster {
    private Toaster delegate;

    AdaptiveToast(Context context, String text, int duration) {
        if (areNotificationsEnabled(context)) {
            delegate = SystemToast.makeText(context, text, duration);
        } else {
            delegate = WindowToast.makeText(context, text, duration);
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static Toaster create(Context context, String text, int duration) {
        return new AdaptiveToast(context, text, duration);
    }

    @Override
    public Toaster setGravity(int gravity, int xOffset, int yOffset) {
        // Returns the delegate's result, so chained calls continue on the wrapped toast, not on
        // this wrapper.
        return delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public Toaster setDuration(long durationMillis) {
        return delegate.setDuration(durationMillis);
    }

    @Override
    public void show() {
        delegate.show();
    }
}
