/*
 * Sends an app id and access token as a JSON body to a phone-binding endpoint through the account
 * host. The reply is handled in onTaskFinish, which the HTTP layer calls because this object is
 * passed as the listener. When the reply succeeds and its "ent" object holds a non-empty phone,
 * the phone is stored on the account and saved before onBindSuccess. Every other outcome reports
 * onBindFailed with a reason. cancel() must follow bind(), since the request handle is only set
 * there.
 */
package login.onekey;

import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import account.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashPhoneBinder implements HttpTask.TaskFinishListener {

    public interface FlashBindCallback {
        void onBindSuccess();
        void onBindFailed(String error);
    }

    private HttpTask bindRequest;

    private String appId;
    private String accessToken;
    private FlashBindCallback callback;
    public FlashPhoneBinder(String appId, String token, FlashBindCallback callback) {
        this.appId = appId;
        this.accessToken = token;
        this.callback = callback;
    }

    public void cancel() {
        bindRequest.cancel();
    }

    public void bind() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bindRequest = AccountManager.getHost().post("/base/account/thirdparty/flash/phone/bindv2",
                jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            JSONObject message = result.data.optJSONObject("ent");
            if (message == null) {
                callback.onBindFailed("ent == null");
                return;
            }
            String phone = message.optString("phone");
            if (!TextUtils.isEmpty(phone)) {
                // The phone is set before saving so the persisted prefs include it, and success is
                // reported only after both.
                AccountManager.getInstance().setPhone(phone);
                AccountManager.getInstance().saveToPrefs();
                callback.onBindSuccess();
            } else {
                callback.onBindFailed(" phone is empty ");
            }
        } else {
            callback.onBindFailed(result.getErrorMessage());
        }
    }
}
