/*
 * Keeps audio playback alive as an Android foreground service and turns notification button
 * broadcasts into player commands. start picks startService or startForegroundService by API
 * level. onCreate takes the shared AudioPlayManager, enters the foreground, then registers the
 * receiver. onDestroy stops the player, cancels the notification and unregisters. The receiver and
 * onDestroy both act through audioPlayer, which is set before the receiver can get any broadcast.
 */
package com.alvevel.reading.productaudioplay.ui;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.alvevel.reading.productaudioplay.model.AudioPlayManager;
import com.alvevel.reading.productaudioplay.model.PlayNotificationHelper;
import com.obvalia.log.Logger;

import app.notify.NotificationHelper;

public class ProductAudioPlayService extends Service {

    /**
     * Shared player taken in onCreate; ActionReceiver and onDestroy send their commands through
     * it.
     */
    private AudioPlayManager audioPlayer;
    /**
     * Kept so onDestroy can unregister the same instance that registerActionReceiver registered.
     */
    private ActionReceiver actionReceiver;

    /**
     * On O and later a background start needs startForegroundService, and the service must then
     * call startForeground soon after. onCreate does that with the helper's notification, or with
     * a plain one when the helper has none.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, ProductAudioPlayService.class));
        } else {
            try {
                context.startForegroundService(new Intent(context, ProductAudioPlayService.class));
            } catch (Exception e) {
                // Any exception from the platform is logged and swallowed, so the caller carries
                // on with no service running.
                Logger.log("foreground-service", "start failed: " + e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers use start and the broadcasts handled below.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioPlayer = AudioPlayManager.instance();
        // With no notification from the helper the service still enters the foreground, with a
        // plain notification, and this is logged.
        Notification notification = PlayNotificationHelper.instance().getNotification();
        if (notification != null) {
            // Both branches use notification id 100, so either notification takes the same slot.
            startForeground(100, notification);
        } else {
            Logger.log("foreground-service", "notification null");
            startForeground(100, NotificationHelper.createBuilder(this, false).build());
        }
        // Registered only after audioPlayer is set, so a broadcast never reaches the receiver
        // while the player field is still null.
        registerActionReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioPlayer.stop();
        PlayNotificationHelper.instance().cancel();
        // Must match the registration in onCreate; a runtime receiver left registered on the
        // service context would leak.
        unregisterReceiver(actionReceiver);
    }

    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_cancel_notify");
        filter.addAction("action_button");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED limits delivery
            // to broadcasts from this app.
            registerReceiver(actionReceiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter, null, null);
        }
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_button".equals(action)) {
                // If the extra is missing it defaults to 0, which plays the previous track. For
                // example, id 2 calls playNext(true), and ids outside 0 to 3 do nothing.
                switch (intent.getIntExtra("intent_button_id_tag", 0)) {
                    case 0:
                        audioPlayer.playPrevious(true);
                        break;
                    case 1:
                        audioPlayer.togglePlay();
                        break;
                    case 2:
                        audioPlayer.playNext(true);
                        break;
                    case 3:
                        // Stops playback and removes the notification but leaves the service
                        // running; only action_cancel_notify stops the service.
                        audioPlayer.stop();
                        PlayNotificationHelper.instance().cancel();
                        break;
                    default:
                        break;
                }
            } else if ("action_cancel_notify".equals(action)) {
                // stopSelf leads to onDestroy, which stops the player, cancels the notification
                // and unregisters this receiver.
                ProductAudioPlayService.this.stopSelf();
            }
        }
    }

}
