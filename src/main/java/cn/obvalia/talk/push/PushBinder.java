/*
 * Keeps the push client ID bound to the logged-in account on the server. The client ID arrives
 * through setClientId and is stored in preferences; account changes trigger a bind, and the logout
 * info callback triggers an unbind that calls the logout handler when done. bindSucc records the
 * last bind result so rebindIfNeeded can retry, and bindTask holds whichever bind or unbind
 * request is in flight, so starting one cancels the other.
 */
package cn.obvalia.talk.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import account.AccountManager;
import account.AccountService;
import app.core.AppGlobals;
import app.net.ApiClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;

import lib.vendor.push.notification.NotificationStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBinder implements AccountService.ChangeListener, AccountService.InfoListener {
    private static PushBinder instance;

    private HttpTask bindTask;
    /**
     * Result of the last finished bind; cleared when an unbind starts, so the next rebindIfNeeded
     * call binds again.
     */
    private boolean bindSucc;

    private PushBinder() {
    }

    private void cancelBindTask() {
        if (bindTask != null) {
            bindTask.cancel();
            bindTask = null;
        }
    }

    public static PushBinder getInstance() {
        if (instance == null) {
            instance = new PushBinder();
        }
        return instance;
    }

    private void bindDevice() {
        String clientId = AppGlobals.getPrefs().getString("PushBinder.ClientID", null);
        String token = AppGlobals.getLoginManager().getToken2();
        Logger2.d("tryBind clientID: " + clientId
                + ", token: " + (TextUtils.isEmpty(token) ? token : "***"));

        // Binding needs both a stored client ID and a login token; without either nothing is sent
        // and bindSucc keeps its old value.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token)) {
            return;
        }

        cancelBindTask();

        JSONObject req = new JSONObject();

        try {
            req.put("token", token);
            req.put("clientid", clientId);
            // pushEnabled is 1 when system notifications are enabled for the app and 2 when they
            // are not.
            req.put("pushEnabled", NotificationStatus.isEnabled(AppContext.getContext()) ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bindTask = ApiClient.request("/push/bind", req, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                Logger2.d("IM bind: onTaskFinish");
                bindTask = null;
                // Records success or failure, which rebindIfNeeded reads to decide whether to try
                // again.
                bindSucc = task.result.success;
            }
        });
    }

    private void unbindDevice(final AccountManager.LogoutHandler callback) {
        bindSucc = false;

        String clientId = AppGlobals.getPrefs().getString("PushBinder.ClientID", null);
        String token = AppGlobals.getLoginManager().getToken2();
        Logger2.d("tryUnbind clientID: " + clientId
                + ", token: " + (TextUtils.isEmpty(token) ? token : "***"));

        // With nothing to unbind the logout handler is still called at once, so logout does not
        // wait on a request.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        cancelBindTask();

        JSONObject req = new JSONObject();
        try {
            req.put("token", token);
            req.put("clientid", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bindTask = ApiClient.request("/push/unbind", req, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                bindTask = null;
                // The handler runs once the unbind request finishes, whether it succeeded or not.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    @Override
    public void onChanged() {
        bindDevice();
    }

    @Override
    public void onInfoLoaded(@NonNull AccountManager.LogoutHandler callback) {
        unbindDevice(callback);
    }

    public void rebindIfNeeded() {
        Logger2.d("bindSucc: " + bindSucc);
        if (!bindSucc) {
            bindDevice();
        }
    }

    public void registerListeners() {
        AppGlobals.getLoginManager().addChangeListener(this);
        AppGlobals.getLoginManager().addInfoListener(this);
    }

    /**
     * Empty IDs are ignored so a stored ID is not overwritten; a new ID is saved before bindDevice
     * reads it back from preferences.
     */
    public void setClientId(String clientId) {
        Logger2.d("clientId: " + clientId);

        if (TextUtils.isEmpty(clientId)) {
            return;
        }

        AppGlobals.getPrefs()
                .edit()
                .putString("PushBinder.ClientID", clientId)
                .apply();

        bindDevice();
    }
}
