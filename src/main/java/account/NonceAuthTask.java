/*
 * Runs a two-step challenge: fetchNonce() posts the mid to get a nonce, then authenticate() sends
 * the MD5 of salt, nonce and mid along with the login identity. A successful auth stores the
 * returned token and account fields and saves them; an auth failure whose result code is not -1
 * also logs the account out. The pending request of either step is held in task so cancel() can
 * stop it, and the callback fires at most once.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求随机数，并进行鉴权
 */
public class NonceAuthTask {

    private HttpTask task;
    private NonceAuthCallback callback;

    /**
     * The account being authenticated; an auth response is dropped when AccountManager's uid no
     * longer matches it.
     */
    private long mid;
    private String salt, loginIdent;

    public interface NonceAuthCallback {
        void onResult(boolean success, String errorMessage);
    }

    public NonceAuthTask(long mid, String salt, String loginIdent, NonceAuthCallback callback) {
        this.mid = mid;
        this.salt = salt;
        this.loginIdent = loginIdent;
        this.callback = callback;
    }

    private void authenticate(String nonce) {
        // Plain string concatenation: salt "ab", nonce "xy" and mid 42 give "abxy42" before
        // hashing.
        String md5Str = salt + nonce + mid;
        final String key = CharUtils.md5(md5Str);

        JSONObject json = new JSONObject();
        try {
            json.put("mid", mid);
            json.put("key", key);
            json.put("nonce", nonce);
            json.put("loginident", loginIdent);
        } catch (JSONException e) {}

        task = AccountManager.getHost().sendJson(AccountApi.kAuth.getPath(), json, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // Cleared first so cancel() after completion does nothing.
                NonceAuthTask.this.task = null;
                // 当前账号已变化，忽略结果
                if (AccountManager.getInstance().getUid() != mid) {
                    return;
                }
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    // 鉴权成功
                    JSONObject requestData = result.data;
                    saveToken(requestData);
                    clearLoginState();
                    notifyResult(true, null);
                } else {
                    // Result code -1 skips the logout, but the failure is still reported.
                    if (result.getResultCode() != -1) {
                        AccountManager.getInstance().logout(true, task.response.getErrorMessage());
                    }
                    notifyResult(false, task.response.getErrorMessage());
                }
            }
        });
    }

    /**
     * The token is set explicitly, then the whole object is also merged via updateFromJson.
     */
    private void saveToken(JSONObject jsonObject) {
        String token = jsonObject.optString("token");
        AccountManager manager = AccountManager.getInstance();
        manager.setToken(token);
        manager.updateFromJson(jsonObject);
    }

    private void notifyResult(boolean success, String errorMessage) {
        if (callback != null) {
            callback.onResult(success, errorMessage);
        }
        // Cleared even when already null, making later notifyResult calls no-ops.
        callback = null;
    }

    private void clearLoginState() {
        AccountManager.getInstance().saveToPrefs();
    }

    /**
     * Stops whichever of the two requests is pending.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Entry point of the flow; the uid check applies only to the auth step, so a successful nonce
     * response always continues.
     */
    public void fetchNonce() {
        JSONObject data = new JSONObject();
        try {
            data.put("mid", mid);
        } catch (JSONException e) {}

        task = AccountManager.getHost().sendJson(AccountApi.kNonce.getPath(), data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                NonceAuthTask.this.task = null;
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    JSONObject requestData = result.data;
                    // An absent nonce becomes an empty string and is still used in the auth
                    // request.
                    String nonce = requestData.optString("nonce");
                    authenticate(nonce);
                } else {
                    notifyResult(false, result.getErrorMessage());
                }
            }
        });
    }

}
