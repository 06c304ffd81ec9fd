/*
 * Performs a flash-verification login: request() posts the appId and accessToken as JSON to the
 * flash-login path through the host, and the host later calls onTaskFinish with the response. On
 * success the logininfo object is checked, saved through AccountHelper and AccountManager, login
 * is finished and the last login type is recorded as 1, then the callback learns whether the user
 * is new. The callback is cleared after its first use, so each task reports at most once.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪验登录
 */
public class FlashLoginTask implements HttpTask.TaskFinishListener {

    public interface FlashLoginCallback {
        void onNewUser(boolean newUser);
        void onError(int errorCode, String error);
    }

    String appId;
    String accessToken;
    /**
     * Nulled after reporting, so a late or repeated finish notification reaches no one.
     */
    FlashLoginCallback callback;
    /**
     * Set by request(); cancel() does nothing before that or after a previous cancel.
     */
    HttpTask task;


    public FlashLoginTask(String appId, String accessToken,
                          FlashLoginCallback callback) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void request() {
        JSONObject info = new JSONObject();
        try {
            info.put("appId", appId);
            info.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Keeps the handle so cancel() can stop this request.
        task = AccountManager.getHost().sendJson(AccountApi.kLoginFlash.getPath(), info, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (!result.success) {
            if (callback != null) {
                callback.onError(result.errorCode, result.getErrorMessage());
                callback = null;
            }
            return;
        }

        JSONObject info = result.data;
        // A missing "isnew" counts as an existing user (false).
        boolean isnew = info.optBoolean("isnew", false);// 说明是新用户
        JSONObject loginInfo = info.optJSONObject("logininfo");
        // When logininfo is missing or not a successful login, the code and message of this
        // otherwise successful result are passed to onError.
        if (AccountHelper.isLoginSuccess(loginInfo)) {
            AccountHelper.saveLoginInfo(loginInfo);
            AccountManager.getInstance().updateFromJson(loginInfo);
            AccountHelper.finishLogin();
            // 记录登录方式
            AccountManager.getInstance().saveLastLoginType(1);
        } else {
            if (callback != null) {
                callback.onError(result.errorCode, result.getErrorMessage());
                callback = null;
            }
            return;
        }

        if (callback != null) {
            callback.onNewUser(isnew);
            callback = null;
        }
        callback = null;

    }

}
