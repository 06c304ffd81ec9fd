/*
 * An Android service that keeps audio playback in the foreground and turns notification broadcasts
 * into PlayManager calls. onCreate takes the shared PlayManager and enters the foreground with the
 * playback notification. If there is no notification, it enters with a placeholder, removes it and
 * stops itself. In either case it registers a receiver for the cancel and button actions.
 * onDestroy stops playback, cancels the notification and unregisters the receiver, so every start
 * leads to a matching cleanup.
 */
package com.alvevel.cartoon.audio.controller;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import analytics.report.AnalyticsReporter;
import app.notify.NotificationHelper;

public class CartoonAudioPlayService extends Service {

    private PlayManager playManager;
    private ActionReceiver actionReceiver;

    private void registerActionReceiver() {
        actionReceiver = new ActionReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_cancel_notify");
        intentFilter.addAction("action_button");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so other apps cannot deliver
            // these actions to it.
            registerReceiver(actionReceiver, intentFilter, null, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter, null, null);
        }
    }

    /**
     * From Android O it uses startForegroundService, which obliges onCreate to call
     * startForeground. Any exception from that call is discarded, leaving the service not started.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, CartoonAudioPlayService.class));
        } else {
            try {
                context.startForegroundService(new Intent(context, CartoonAudioPlayService.class));
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playManager = PlayManager.getInstance();

        Notification notification = PlayNotificationManager.getInstance().getNotification();
        if (notification != null) {
            startForeground(100, notification);
        } else {
            AnalyticsReporter.reportLogEntry("foreground-service",
                "notification null");
            // startForeground is still required after startForegroundService, so a placeholder
            // notification is shown and then removed before the service stops.
            startForeground(100, NotificationHelper.createBuilder(this, false).build());
            stopForeground(true);
            stopSelf();
        }

        // This runs on the stopSelf path too, so the unregister in onDestroy always has a matching
        // registration.
        registerActionReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        playManager.stop();
        PlayNotificationManager.getInstance().cancelNotification();
        unregisterReceiver(actionReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_button".equals(action)) {
                // A missing button id defaults to 0 and therefore runs playNext. Unknown ids are
                // ignored.
                int buttonId = intent.getIntExtra("intent_button_id_tag", 0);
                switch (buttonId) {
                    case 0:
                        playManager.playNext();
                        break;

                    case 1:
                        playManager.playCurrent();
                        break;

                    case 2:
                        playManager.loadPlaylistOnline();
                        break;

                    case 3:
                        // Stops playback and removes the notification, but leaves the service
                        // running.
                        playManager.stop();
                        PlayNotificationManager.getInstance().cancelNotification();
                        break;

                    default:
                        break;
                }
            } else if ("action_cancel_notify".equals(action)) {
                // stopSelf leads to onDestroy, which also stops playback and unregisters this
                // receiver.
                stopSelf();
            }
        }
    }
}
