/*
 * Stand-in for the vendor push SDK's notification helper (lib.vendor.push.notification), which no
 * registry serves. It answers from the platform: whether the user lets this app post notifications.
 */
package lib.vendor.push.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationStatus {

    private NotificationStatus() {
    }

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
