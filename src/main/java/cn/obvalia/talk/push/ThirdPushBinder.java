/*
 * Keeps a vendor push token bound to the logged-in account, alongside PushBinder but sending the
 * token under the channel's JSON key instead of a client ID. The token arrives through onPushToken
 * and is stored in preferences; account changes and vendor bind callbacks trigger a bind, and the
 * logout info callback triggers an unbind. init must run first, both to register for account
 * events and to set the pushMode used after a successful bind. bindTask holds the one request in
 * flight, so a new bind or unbind cancels the previous one.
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

import lib.vendor.push.ThirdPushChannel;
import lib.vendor.push.ThirdPushListener;
import lib.vendor.push.notification.NotificationStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the vendor push token to the account. A successful bind marks own push as forbidden and
 * applies pushMode; a finished unbind clears the forbidden flag.
 */
public class ThirdPushBinder implements AccountService.ChangeListener,
        AccountService.InfoListener, ThirdPushListener {

    private static ThirdPushBinder instance;

    private HttpTask bindTask;
    /**
     * Stays 0 until init sets it; a bind that succeeds before init would apply mode 0 and turn
     * notifications off.
     */
    private int pushMode;
    /**
     * Set from each bind result and cleared at the start of an unbind; onBindSucc reads it to skip
     * a second bind.
     */
    private boolean bindSucc;

    private ThirdPushBinder() {
    }

    private void cancelBindTask() {
        if (bindTask != null) {
            bindTask.cancel();
            bindTask = null;
        }
    }

    public static ThirdPushBinder getInstance() {
        if (instance == null) {
            instance = new ThirdPushBinder();
        }
        return instance;
    }

    private void bindToken() {
        String pushToken = AppGlobals.getPrefs()
                .getString(ThirdPushChannel.getTokenPrefKey(), null);
        String token = AppGlobals.getLoginManager().getToken2();
        Logger2.d("tryBind third push pushToken: " + pushToken
                + ",  token: " + (TextUtils.isEmpty(token) ? token : "***"));

        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(token)) {
            return;
        }

        cancelBindTask();

        JSONObject req = new JSONObject();
        try {
            req.put("token", token);
            req.put(ThirdPushChannel.getTokenJsonKey(), pushToken);
            // pushEnabled is 1 with system notifications enabled for the app and 2 without.
            req.put("pushEnabled", NotificationStatus.isEnabled(AppContext.getContext()) ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bindTask = ApiClient.request("/push/bind", req, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                bindTask = null;
                bindSucc = task.result.success;
                // Forbids own push and applies pushMode only when bindSucc came back true.
                if (bindSucc) {
                    PushSwitch.getInstance().setForbidden(true);
                    PushSwitch.getInstance().setPushMode(pushMode);
                }
            }
        });
    }

    @Override
    public void onBindSucc() {
        Logger2.d("third push bindSucc: " + bindSucc);
        // Only binds when the last bind did not succeed, so repeated vendor callbacks do not
        // resend it.
        if (!bindSucc) {
            bindToken();
        }
    }

    @Override
    public void onChanged() {
        bindToken();
    }

    @Override
    public void onPushToken(String pushToken) {
        Logger2.d("third push pushToken: " + pushToken);

        // Empty tokens are ignored so a stored token is not replaced; the new one is saved before
        // bindToken reads it back.
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }

        AppGlobals.getPrefs()
                .edit()
                .putString(ThirdPushChannel.getTokenPrefKey(), pushToken)
                .apply();

        bindToken();
    }

    @Override
    public void onInfoLoaded(@NonNull AccountManager.LogoutHandler callback) {
        unbindToken(callback);
    }

    public void init(int mode) {
        AppGlobals.getLoginManager().addChangeListener(this);
        AppGlobals.getLoginManager().addInfoListener(this);
        this.pushMode = mode;
    }

    public void unbindToken(final AccountManager.LogoutHandler callback) {
        this.bindSucc = false;
        String pushToken = AppGlobals.getPrefs()
                .getString(ThirdPushChannel.getTokenPrefKey(), null);
        String token = AppGlobals.getLoginManager().getToken2();
        Logger2.d("tryBind third pushToken: " + pushToken
                + ", token: " + (TextUtils.isEmpty(token) ? token : "***"));

        // With nothing to unbind the handler is called at once and the forbidden flag is left as
        // it was.
        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        cancelBindTask();
        JSONObject req = new JSONObject();
        try {
            req.put("token", token);
            req.put(ThirdPushChannel.getTokenJsonKey(), pushToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bindTask = ApiClient.request("/push/unbind", req, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                bindTask = null;
                PushSwitch.getInstance().setForbidden(false);

                // The logout handler runs after the flag is cleared, whether or not the server
                // accepted the unbind.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }
}
