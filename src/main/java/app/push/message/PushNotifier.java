/*
 * Handles an incoming push message for the signed-in account. It parses the JSON and drops the
 * message when its mid differs from the current uid. Otherwise it shows a notification or hands
 * the message to the message callback, then passes the message's data object to every registered
 * listener. Listeners live in a weak-keyed map guarded by one lock, and removals requested during
 * dispatch are queued and applied after the loop. init must run first so notifications have a
 * target activity, icon and channel.
 */
package app.push.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.notify.NotificationHelper;

import com.obvalia.utils.Logger2;

import account.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {
    public interface DataListener {
        void onData(int type, JSONObject data);
    }

    public interface MessageCallback {
        void onMessage(int type, JSONObject aps, JSONObject data);
    }

    /**
     * Set by init and used as the Intent target, so showNotification needs init to have run.
     */
    private static Class targetActivity;
    private static int iconRes;
    private static String channelName;
    private static MessageCallback messageCallback;

    private static boolean isInternalType(int type) {
        // Types 2000 to 2999 are internal: for example, 2500 shows no notification, while 3000
        // does.
        return type >= 2000 && type < 3000;
    }

    // 存放listener的map,listener不能影响gc
    private static WeakHashMap<Object, DataListener> listeners = new WeakHashMap<Object, DataListener>();

    /**
     * The same map behind a synchronized wrapper; the code also locks on this wrapper explicitly,
     * so compound steps such as containsKey followed by put stay atomic.
     */
    private static Map<Object, DataListener> syncListeners
            = Collections.synchronizedMap(listeners);

    // 待删除列表
    private static ArrayList<Object> pendingRemovals = new ArrayList<Object>();
    private static boolean notifying = false; //是否正在读取listeners

    public static void addListener(Object key, DataListener listener) {
        synchronized (syncListeners) {
            // An existing key keeps its first listener; a second add with the same key is ignored.
            if (syncListeners.containsKey(key) == false) { //如果不包含的话就添加
                syncListeners.put(key, listener);
            }
        }
    }

    public static void removeListener(Object key) {
        synchronized (syncListeners) {
            // Queued rather than removed directly, because this may be called from onData while
            // dispatchToListeners is iterating; the lock is reentrant for that thread.
            pendingRemovals.add(key); //待删除列表+1

            removePendingListeners();
        }
    }

    private static void removePendingListeners() {
        synchronized (syncListeners) {
            // While a dispatch is running the queue is left intact; dispatchToListeners flushes it
            // after its loop, so the map is not changed during iteration.
            if (notifying == false) { //如果没有正在读
                for (final Object key : pendingRemovals) {
                    if (syncListeners.containsKey(key)) { //判断是否包含key
                        syncListeners.remove(key);
                    }
                }
                pendingRemovals.clear();
            }
        }
    }

    private static void dispatchToListeners(int msgType, JSONObject data) {
        synchronized (syncListeners) {
            notifying = true;
            // Listeners run while the lock is held, so adds and removals from other threads wait
            // until every listener has returned.
            for (DataListener dataListener : syncListeners.values()) {
                if (dataListener != null) {
                    dataListener.onData(msgType, data);
                }
            }
            notifying = false;
        }

        // Applies the removals that listeners queued during the loop above.
        removePendingListeners();
    }

    public static void init(Class klass, int icon, String channel) {
        targetActivity = klass;
        iconRes = icon;
        channelName = channel;
    }

    private static boolean suppressWhenThirdParty = false;
    private static boolean enabled = true;

    public static void setSuppressWhenThirdParty(boolean suppress) {
        suppressWhenThirdParty = suppress;
    }

    public static void setEnabled(boolean yes) {
        enabled = yes;
    }

    private static boolean shouldShow(boolean isThirdParty) {
        // Example: with push enabled, a third-party message and suppression on, this gives false;
        // with suppression off it gives true.
        return enabled && !(isThirdParty && suppressWhenThirdParty);
    }

    public static void handleMessage(Context context, String data, long timestamp) {
        Logger2.d("msgData: " + data);
        try {
            JSONObject messageJO = new JSONObject(data);
            long mid = messageJO.optLong("mid");
            // optLong yields 0 for a missing mid, so such messages match only a uid of 0.
            if (mid != AccountManager.getInstance().getUid()) {
                Logger2.log("不是我的消息，mid: " + mid + ", my mid: " + AccountManager.getInstance().getUid());
                return;
            }
            int type = messageJO.optInt("type");
            String source = messageJO.optString("source");
            long pid = messageJO.optLong("pid");
            JSONObject payload = messageJO.optJSONObject("data");
            JSONObject aps = messageJO.optJSONObject("aps");
            JSONObject notifyInfo = messageJO.optJSONObject("marketingpop");
            String route = messageJO.optString("route");
            boolean isThirdParty = messageJO.optBoolean("support_third");
            // The notification step runs before listeners are told, and it ignores internal types.
            showNotification(context, type, aps, payload, route, source, pid, timestamp, isThirdParty);
            if (payload != null) {
                if (isInternalType(type) && notifyInfo != null) {
                    // Only internal types that carry a marketing object get these two extra keys,
                    // and they are added to the same object that listeners receive.
                    payload.put("notify_info", notifyInfo);
                    payload.put("support_third", isThirdParty);
                }
                dispatchToListeners(type, payload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showNotification(Context context, int msgType, JSONObject aps, JSONObject data,
                                         String route, String reportSource, Long reportPid, long timestamp,
                                         boolean isThirdParty) {
        if (isInternalType(msgType)) { // 内置消息
            return;
        }
        PushMessage message = new PushMessage(aps);
        // Messages without an alert body stop here, so neither a notification nor the callback
        // follows.
        if (TextUtils.isEmpty(message.alertBody)) {
            return;
        }
        if (!TextUtils.isEmpty(route)) { // route不为空时展示通知
            Intent intent = new Intent(context, targetActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("route", route);
            bundle.putString("report_source", reportSource);
            bundle.putLong("report_pid", reportPid);
            bundle.putLong("message_id", timestamp);
            String callBackParam = data != null ? data.optString("call_back_param") : "";
            String media = data != null ? data.optString("media") : "";
            bundle.putString("call_back_param", callBackParam);
            intent.putExtras(bundle);
            // The request code comes from the message timestamp, so each notification keeps its own
            // PendingIntent and extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) timestamp, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null && shouldShow(isThirdParty)) {
                // A non-empty media value selects the variant that loads an icon from it.
                if (TextUtils.isEmpty(media)) {
                    NotificationHelper.postSimpleNotification(context, iconRes, channelName, msgType, message.alertBody,
                            pendingIntent, null,null, message.hasSound(), true);
                } else {
                    NotificationHelper.postNotificationWithIcon(context, media, iconRes, channelName, msgType, message.alertBody,
                            pendingIntent, null,null, message.hasSound(), true);
                }
            }
        } else {
            // Messages with an alert body but no route go to the callback instead of a
            // notification.
            if (messageCallback != null) {
                messageCallback.onMessage(msgType, aps, data);
            }
        }
    }
}
