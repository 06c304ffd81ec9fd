/*
 * Holds the process-wide push client state and controls a push service reached over Binder. init
 * stores the app identity, derives broadcast action names and a channel name from the package
 * name, opens the "push" preferences and, when push is enabled, calls startPush on the single enum
 * instance. startPush does one of three things: it pokes a service that is already running, starts
 * the service through the IPC proxy, or binds to PushService with INSTANCE as the connection.
 * After a bind, onServiceConnected keeps the proxy, starts the service and replays any stored
 * foreground notification. All fields except the proxy are static, so init must run before
 * startPush.
 */
package app.push.control;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.LongSparseArray;

import cn.weldalor.push.service.AppLog;
import cn.telnevia.push.service.PushService;

import app.push.ipc.IPushCommand;

import org.json.JSONObject;

/**
 * The single INSTANCE is the ServiceConnection passed to bindService, so connect and disconnect
 * callbacks land on the same object that holds the proxy.
 */
public enum PushManager implements ServiceConnection {

    INSTANCE;

    private static String startAction;// 打开push
    private static String stopAction;// 关闭push
    private static String clientIdAction;// 回传clientId
    private static String brokenAction;// 长链接中断
    private static String heartbeatAction;// 心跳
    private static String pushAction;// 传输消息
    public static Application application;
    public static String appId;
    public static String appVersion;
    public static String appKey;
    public static String serverUrl;
    public static String channelName;
    public static boolean enabled;
    private static SharedPreferences prefs;

    /**
     * Last value handed out by nextTimestamp; it starts at 0, so the first call returns the
     * current time.
     */
    private static long lastTimestamp;

    // 返回严格递增且不小于当前时间的时间戳
    public static long nextTimestamp() {
        // Example: lastTimestamp 1000 and clock 900 gives 1001, while clock 1500 gives 1500; calls
        // within one millisecond get 1001, 1002 and so on rather than repeats.
        lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
        return lastTimestamp;
    }

    /**
     * Last foreground notification passed to startForeground, kept so onServiceConnected can
     * replay it to a service that binds later; 0 means none has been stored yet.
     */
    private static int notifyId;
    private static Notification notification;

    @SuppressLint("NewApi")
    private static LongSparseArray<String> callbackParams = new LongSparseArray<>();

    @SuppressLint("NewApi")
    public static String getCallbackParam(long msgid) {
        // Returns an empty string for a msgid that was never saved.
        return callbackParams.get(msgid, "");
    }

    /**
     * Proxy to the bound service, null until onServiceConnected runs; a non-null value selects the
     * IPC branches in startPush and startForeground.
     */
    IPushCommand pushService = null;

    public static String getBrokenAction() {
        return brokenAction;
    }

    public static String getClientIdAction() {
        return clientIdAction;
    }

    public static String getHeartbeatAction() {
        return heartbeatAction;
    }

    public static String getPushAction() {
        return pushAction;
    }

    public static String getStartAction() {
        return startAction;
    }

    public static String getStopAction() {
        return stopAction;
    }

    public static boolean isPushEnabled() {
        if (prefs == null) {
            return false;
        }
        // The flag defaults to true when absent, so push counts as enabled after init until
        // something stores false; before init prefs is null and the answer is false.
        return prefs.getBoolean("status", true);
    }

    public static void init(Application app, String appId, String appVersion, String appKey, String serverUrl) {
        application = app;
        PushManager.appId = appId;
        PushManager.appVersion = appVersion;
        PushManager.appKey = appKey;
        // Example: "api" becomes "api/" while "api/" stays as it is, so callers can append
        // relative paths directly.
        PushManager.serverUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        String pkgName = app.getPackageName();
        int index = pkgName.lastIndexOf('.');
        // Keeps only the last package segment, so "a.b.demo" gives "xc_push_demo"; a name with no
        // dot (index -1) or a leading dot (index 0) is used whole.
        index = index > 0 ? index + 1 : 0;
        channelName = "xc_push_" + pkgName.substring(index);

        AppLog.log("appId: " + appId + ", appVer: " + appVersion);
        startAction = pkgName + ".push.start";
        stopAction = pkgName + ".push.stop";
        clientIdAction = pkgName + ".push.client_id";
        brokenAction = pkgName + ".push.broken";
        heartbeatAction = pkgName + ".push.heartbeat";
        pushAction = pkgName + ".push.push";
        // Must be set before isPushEnabled below, which returns false while prefs is null.
        prefs = app.getSharedPreferences("push", Context.MODE_PRIVATE);
        if (isPushEnabled()) {
            boolean result = INSTANCE.startPush();
            AppLog.log("start ret: " + result);
        }
    }

    public static boolean isInitialized() {
        return application != null;
    }

    @SuppressLint("NewApi")
    public static void saveCallbackParam(JSONObject notifyInfo) {
        // optLong yields 0 when msgid is missing and optString yields an empty string, so such
        // messages all share key 0.
        long msgid = notifyInfo.optLong("msgid");
        String callbackParam = notifyInfo.optString("call_back_param");
        callbackParams.put(msgid, callbackParam);
    }

    // 保存前台通知，服务已连接时同步给服务
    public static void startForeground(int id, Notification notify) {
        // A zero id or a null notification is ignored and does not overwrite the stored pair.
        if (id == 0 || notify == null) {
            return;
        }
        AppLog.log("startForeground, notifyId: " + id);
        // Stored even when no service is bound yet, so the pair can be sent once
        // onServiceConnected runs.
        notifyId = id;
        notification = notify;
        if (INSTANCE.pushService != null) {
            try {
                INSTANCE.pushService.startForeground(id, notify);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // 跨进程通信判断后台服务启停
    public boolean isPushRunning() {
        if (pushService == null) {
            return false;
        } else {
            try {
                // A failing remote call is treated the same as not running.
                return pushService.isRunning();
            } catch (RemoteException e) {
                return false;
            }
        }
    }

    // 启动message服务
    public boolean startPush() {
        // Requires init to have run, since the binding branch uses prefs and application. Returns
        // false when the service is already running, even though keepAlive is still sent.
        AppLog.log("try start");
        if (isPushRunning()) {
            AppLog.log("push has started");
            try {
                pushService.keepAlive();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
        if (pushService != null) { // 跨进程服务可用
            try {
                pushService.start();
                return true;
            } catch (RemoteException e) {
                return false;
            }
        } else {
            // Writes the enabled flag synchronously before binding, so isPushEnabled reports true
            // on the next init even if the bind result is false.
            prefs.edit().putBoolean("status", true).commit();
            // Returns bindService's own result; the service is started later in
            // onServiceConnected, not here.
            return application.bindService(new Intent(application, PushService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // asInterface returns the binder's own object when the service lives in this process and a
        // proxy otherwise.
        pushService = IPushCommand.PushCommandStub.asInterface(service);
        AppLog.log("push service connected");
        try {
            pushService.start();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs after pushService is set, so the stored notification reaches the service; it does
        // nothing when none has been stored.
        startForeground(notifyId, notification);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLog.log("push service disconnected");
        // Rebinding happens only when init has run and isPushRunning, asked through the proxy
        // still held, returns true.
        if (isPushRunning() && application != null) {
            application.bindService(new Intent(application, PushService.class), this, Context.BIND_AUTO_CREATE);
        }
    }
}
