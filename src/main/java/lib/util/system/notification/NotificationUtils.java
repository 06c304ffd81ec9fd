package lib.util.system.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification state of the app.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * Whether the user lets the app post notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }
}
