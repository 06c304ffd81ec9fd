/*
 * Handles push service broadcasts, whether they reach the manifest receiver or the local receiver
 * registered by registerDynamicReceiver; both paths go through handleAction. Each action ID and
 * message ID is processed at most once using static sets, so a repeated ID is dropped whichever
 * receiver gets it. Connection actions update pushConnected and post a state-change event, the
 * client-ID action hands the ID to PushBinder, heartbeats retry binding, and push actions pass
 * UTF-8 text messages to PushNotifier.
 */
package cn.obvalia.talk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvalia.utils.EventMessage;
import com.obvalia.utils.Logger2;

import app.core.AppController;
import app.push.control.PushManager;
import app.push.message.PushNotifier;

import account.AccountManager;
import app.analytics.ReportUtils;

import lib.vendor.push.ThirdPushChannel;
import lib.vendor.push.ThirdPushManager;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    public enum PushEvent {
        kPushConnectStateChange
    }

    private static boolean pushConnected;
    /**
     * These sets only grow; every ID handled stays in them for the life of the process.
     */
    private static final HashSet<Long> handledActionIds = new HashSet<>();
    private static final HashSet<Long> handledMsgIds = new HashSet<>();

    private static final BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.d("DynamicReceiver action: " + intent.getAction());
            handleAction(intent);
        }
    };

    private static void handleDataMessage(long msgId, int dataType, byte[] data) {
        Logger2.d("msgId: " + msgId + ", dataType: " + dataType);
        // A repeated message ID returns here; a missing msg_id extra reads as 0, so only the first
        // such message is handled.
        if (!handledMsgIds.add(msgId)) {
            return;
        }

        // Only data type 2 is handled, decoded as UTF-8 text; other types are recorded as seen and
        // dropped.
        if (dataType == 2) {
            String msg = null;
            try {
                msg = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (msg != null) {
                AppController app = AppController.getInstance();
                app.getAppContext();
                PushNotifier.handleMessage(app.getAppContext(), msg, msgId);

                try {
                    JSONObject json = new JSONObject(msg);
                    // Reports when the mid field differs from the current user ID; a missing mid
                    // reads as 0, and text that is not JSON is only logged.
                    if (json.optLong("mid") != AccountManager.getInstance().getUid()) {
                        ReportUtils.reportTaggedDefault("rendavel_push_4", "pushUidNotMatchUid");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void handleAction(Intent intent) {
        String action = intent.getAction();
        // A missing aid extra reads as 0, so after one such intent every later one without an aid
        // is dropped.
        long actionId = intent.getLongExtra("aid", 0);

        if (!handledActionIds.add(actionId)) {
            return;
        }

        if (PushManager.getClientIdAction().equals(action)
                || PushManager.getHeartbeatAction().equals(action)
                || PushManager.getPushAction().equals(action)) {

            Logger2.d("sIsPushConnected = true");
            pushConnected = true;
        }

        if (PushManager.getBrokenAction().equals(action)) {
            Logger2.d("sIsPushConnected = false");
            pushConnected = false;
        }

        // Posted for every action that gets past the dedup check, whether or not pushConnected
        // changed.
        EventMessage eventMessage = new EventMessage(PushEvent.kPushConnectStateChange);
        de.greenrobot.event.EventBus.getDefault().post(eventMessage);

        Logger2.d("action: " + action + ", actionId: " + actionId + ", isPushConnected: " + pushConnected);

        if (PushManager.getClientIdAction().equals(action)) {
            String clientId = intent.getStringExtra("client_id");
            PushBinder.getInstance().setClientId(clientId);

        } else if (PushManager.getHeartbeatAction().equals(action)) {
            PushBinder.getInstance().rebindIfNeeded();

            // The vendor channel is registered again on each heartbeat while it is available.
            if (ThirdPushChannel.isAvailable()) {
                ThirdPushManager.getInstance().register();
            }

        } else if (PushManager.getPushAction().equals(action)) {
            long msgId = intent.getLongExtra("msg_id", 0);
            int dataType = intent.getIntExtra("dt", 0);
            byte[] data = intent.getByteArrayExtra("data");
            handleDataMessage(msgId, dataType, data);
        }
    }

    public static void registerDynamicReceiver(Context context) {
        IntentFilter filter = new IntentFilter();

        filter.addAction(PushManager.getClientIdAction());
        filter.addAction(PushManager.getPushAction());
        filter.addAction(PushManager.getBrokenAction());
        filter.addAction(PushManager.getHeartbeatAction());

        // Registers with the LocalBroadcastManager of PushManager.application, so only local
        // in-process broadcasts reach dynamicReceiver.
        LocalBroadcastManager.getInstance(PushManager.application).registerReceiver(dynamicReceiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.d("StaticReceiver action: " + intent.getAction());
        handleAction(intent);
    }
}
