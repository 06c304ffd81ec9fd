/*
 * Requests a guest account with an empty JSON body and, when no user is signed in yet, adopts the
 * returned id, password and token as the current login and persists it. The callback receives true
 * on any successful response, even when the returned data was ignored, and is cleared after the
 * response.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONObject;

/**
 * 请求游客ID(游客注册)
 */
public class GuestRegisterTask implements HttpTask.TaskFinishListener {
    public interface GuestRegisterCallback {
        void onResult(boolean success, String errorMessage);
    }

    GuestRegisterCallback callback;

    public GuestRegisterTask(GuestRegisterCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads "mid", "pw" and "token"; optLong gives 0 and optString gives an empty string when a
     * key is absent.
     */
    private void applyLoginInfo(JSONObject info) {
        long uid = info.optLong("mid");
        String password = info.optString("pw");
        String token = info.optString("token");
        AccountManager.getInstance().setLoginState(true, uid, password, token);
    }

    private void clearLoginState() {
        // Persists the current AccountManager state to preferences.
        AccountManager.getInstance().saveToPrefs();
    }

    public void request() {
        JSONObject data = new JSONObject();
        AccountManager.getHost().sendJson(AccountApi.kGuestRegister.getPath(), data, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            // A uid of 0 means no account is held; an existing account is kept and the returned
            // guest data dropped.
            boolean bInit = AccountManager.getInstance().getUid() == 0L;
            if (bInit) {
                applyLoginInfo(task.response.data);
                clearLoginState();
            }

            if (callback != null) {
                callback.onResult(true, null);
            }
        } else {
            if (callback != null) {
                callback.onResult(false, result.getErrorMessage());
            }
        }
        callback = null;
    }

}
