/*
 * Runs as a bound service that keeps a push connection open through a PushManager it creates in
 * onCreate. Clients drive it through the binder, whose start and stop calls flip the shared
 * started flag and then connect or disconnect the manager. The started flag gates every reconnect:
 * startIfReady connects only when the flag is set and the network is up. startIfReady is reached
 * from onStartCommand, which a repeating 300-second alarm keeps delivering to this same service,
 * and from a receiver for heartbeat and connectivity broadcasts. onDestroy starts the service
 * again if push was still started.
 */
package cn.telnevia.push.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.telnevia.push.common.PushSettings;
import cn.telnevia.push.ipc.PushBinderContract;
import cn.telnevia.push.ipc.PushMessage;

public class PushService extends BaseService {

    /**
     * Created in onCreate before the receiver is registered, because both the receiver and the
     * binder dereference it.
     */
    PushManager pushManager;
    Context context = null;
    AlarmManager alarmManager;
    PendingIntent heartbeatIntent;

    /**
     * Handles two actions: a heartbeat, which is passed on to the manager, and a connectivity
     * change, which first checks whether the socket's local address still belongs to the device.
     */
    BroadcastReceiver heartbeatReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    PushLogger.log("action:%s", action);
                    if ("cn.telnevia.push.heartbeat".equals(action)) {
                        // Defaults to false, and sendHeartbeat sets it to true.
                        boolean force = intent.getBooleanExtra("force", false);
                        pushManager.heartbeat(force);
                        // No reconnect is attempted while pushManager.connecting is set.
                        if (!pushManager.connecting) {
                            startIfReady(action);
                        }
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        String socketIP;
                        if (pushManager != null && pushManager.socket != null) {
                            socketIP = pushManager.socket.getLocalAddress().getHostAddress().toString();
                        } else {
                            // An empty address makes ipChanged false, so a missing socket is never
                            // reset.
                            socketIP = "";
                        }
                        ArrayList<String> localIPArray = NetworkUtils.getLocalIpList();
                        // the socket is bound to an address the device no longer has
                        boolean ipChanged = !TextUtils.isEmpty(socketIP) && !localIPArray.isEmpty()
                                && !localIPArray.contains(socketIP);

                        if (ipChanged) {
                            NetworkUtils.resetSocket(pushManager.socket);
                        }
                        PushLogger.log("PushService.onReceive,sokcetIP=%s,localIPArray=%s", socketIP,
                                localIPArray.toString());
                        // Reconnects whether or not the socket was reset, but startIfReady still
                        // requires started.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            startIfReady(action);
                        }
                    }
                }
            };
    /**
     * Set and cleared only by startPush and stopPush. It gates startIfReady, isRunning and the
     * restart in onDestroy.
     */
    boolean started = false;
    /**
     * Start and stop do nothing when the flag already has the target value, so repeated calls
     * broadcast and connect only once.
     */
    PushBinderContract.PushCallback binder = new PushBinderContract.PushCallback() {
        @Override
        public void startPush() {
            if (!started) {
                started = true;
                PushLogger.log("send BEGIN. Push Command : start");
                // The start broadcast carrying the app id goes out before the connect is
                // attempted.
                PushSettings.broadcastManager.sendBroadcast(new Intent(PushSettings.getStartAction()).putExtra("aid", PushSettings.getAppId()));
                pushManager.connect();
            }
        }

        @Override
        public void stopPush() {
            if (started) {
                started = false;
                PushLogger.log("send END. Push Command : end");
                PushSettings.broadcastManager.sendBroadcast(new Intent(PushSettings.getEndAction()).putExtra("aid", PushSettings.getAppId()));
                pushManager.disconnect();
            }
        }

        @Override
        public boolean sendMessage(PushMessage pushMessage) {
            return pushManager.send(pushMessage.getData());
        }

        @Override
        public boolean isRunning() {
            // Reports false after stopPush even if the socket is still open, because both
            // conditions must hold.
            return started && pushManager.isConnected();
        }

        @Override
        public void sendHeartbeat() {
            // Sends the heartbeat action with force set to true, which is the extra that the
            // heartbeat branch of heartbeatReceiver reads.
            PushSettings.broadcastManager.sendBroadcast(new Intent("cn.telnevia.push.heartbeat").putExtra("force", true));
        }

        @Override
        public void requestForeground(int id, Notification notification) {
            PushService.this.startForeground(id, notification);
        }

        @Override
        public void cancelForeground(boolean removeNotification) {
            PushService.this.stopForeground(removeNotification);
        }
    };

    /**
     * The message is only logged. Nothing here checks whether the manager is already connected, so
     * each alarm or broadcast calls connect again.
     */
    public void startIfReady(String msg) {
        if (started) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                PushLogger.log("start begin: %s",msg);
                pushManager.connect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service itself serves as the context for the manager and for network checks.
        context = this;
        pushManager = new PushManager(context);
        pushManager.start();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.telnevia.push.heartbeat");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(heartbeatReceiver, intentFilter);
        File cacheFolder = new File(PushConfig.rootDir);
        if (!cacheFolder.exists()) {
            if (!cacheFolder.mkdirs()) {
                PushLogger.log("error in create folder:%s", cacheFolder.getAbsolutePath());
            }
        }

        // Created under the app's private files directory, and a failed mkdir is not reported.
        File msgIdFolder = new File(getFilesDir(), "msg_id");
        if (!msgIdFolder.exists()) {
            msgIdFolder.mkdir();
        }
        alarmManager = ((AlarmManager) getSystemService(ALARM_SERVICE));
        // The intent targets this service, so each alarm lands in onStartCommand. Request code 1
        // with FLAG_UPDATE_CURRENT gives back the same PendingIntent on every onCreate.
        heartbeatIntent = PendingIntent.getService(
                this,
                1,
                new Intent(this, PushService.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Clears any alarm left by an earlier onCreate, so only one repeating schedule exists.
        alarmManager.cancel(heartbeatIntent);
        // It first fires now, then every 300 s, which is 5 minutes.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                TimeUnit.SECONDS.toMillis(300), heartbeatIntent);
        // Push restarts on creation when the saved setting says it is on. The catch is there
        // because startPush is declared on the binder contract as throwing RemoteException.
        if (PushSettings.isPushOn()) {
            try {
                binder.startPush();
            } catch (RemoteException e) {
                PushLogger.logException(e);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before quit so that no broadcast reaches a manager that is shutting down.
        unregisterReceiver(heartbeatReceiver);
        pushManager.quit();
        // restart itself while push is still expected to run
        if (started) {
            // Calling stopPush first clears started and prevents this restart.
            startService(new Intent(this, PushService.class));
        }

        PushLogger.log("PushService onDestroy,mStarted=%b", started);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each alarm delivery passes through here, so a dropped connection is retried at most 300
        // s later.
        startIfReady("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
