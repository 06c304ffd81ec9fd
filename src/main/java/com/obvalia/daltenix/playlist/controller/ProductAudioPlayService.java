/*
 * A started, unbound service that keeps playlist playback in the foreground under the playback
 * notification. It handles that notification's buttons through a broadcast receiver registered in
 * onCreate and unregistered in onDestroy. Button ids map as 0 previous, 1 play/pause, 2 next, 3
 * stop and cancel the notification. action_cancel_notify stops the service, and its onDestroy then
 * stops the player and cancels the notification. start() uses startService before Android O and
 * startForegroundService from O onward.
 */
package com.obvalia.daltenix.playlist.controller;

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

public class ProductAudioPlayService extends Service {
    private NotificationActionReceiver receiver;
    private PlaylistPlayer playerController;

    private class NotificationActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_button".equals(action)) {
                // A missing button extra defaults to 0, so it acts as "previous".
                int buttonId = intent.getIntExtra("intent_button_id_tag", 0);
                switch (buttonId) {
                    case 0: {
                        playerController.previous(true);
                        break;
                    }
                    case 2: {
                        playerController.next(true);
                        break;
                    }
                    case 1: {
                        playerController.togglePlayCurrent();
                        break;
                    }
                    case 3:{
                        playerController.stop();
                        PlaybackNotifier.getInstance().cancelNotification();

                    }
                    default:
                        break;
                }
            }else if("action_cancel_notify".equals(action)){
                stopSelf();
            }
        }
    }

    private void registerActionReceiver(){
        receiver = new NotificationActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_cancel_notify");
        filter.addAction("action_button");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(receiver,filter,null,null,Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(receiver,filter,null,null);
        }
    }

    public static void start(Context context){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            context.startService(new Intent(context,ProductAudioPlayService.class));
        }else{
            // Exceptions from startForegroundService, such as when the system does not allow a
            // foreground start from the background, are swallowed, and the service then does not
            // start.
            try {
                context.startForegroundService(new Intent(context,ProductAudioPlayService.class));
            }catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerController = PlaylistPlayer.getInstance();
        Notification notification = PlaybackNotifier.getInstance().getNotification();
        // Without a notification the service cannot stay in the foreground, so it logs and stops
        // itself, after entering the foreground with a plain notification as a service started
        // with startForegroundService must.
        if(notification != null){
            // The foreground notification uses id 100.
            startForeground(100,notification);
        }else{
            AnalyticsReporter.reportLogEntry("foreground-service","notification null");
            startForeground(100, NotificationHelper.createBuilder(this, false).build());
            stopForeground(true);
            stopSelf();
        }
        // Runs even on the stop path above, so onDestroy always has a registered receiver to
        // unregister.
        registerActionReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the player and cancelling the notification here means that ending the service,
        // by any route, also ends playback.
        playerController.stop();
        PlaybackNotifier.getInstance().cancelNotification();
        unregisterReceiver(receiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
