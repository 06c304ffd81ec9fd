/*
 * Logs in with a one-time code: request() posts the code, and onTaskFinish accepts the result only
 * if the request succeeded, "islogin" is true and logininfo passes AccountHelper.isLoginSuccess.
 * Accepted login data is saved, merged into AccountManager, finished and recorded as login type 1.
 * Each failure path reports the result's error code and message through the BasicCallback, which
 * is used at most once.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过code进行UID登录
 */
public class UidLoginTask implements HttpTask.TaskFinishListener {

    String code;
    LoginTask.BasicCallback callback;
    /**
     * Set by request(); cancel() does nothing before it or after a prior cancel.
     */
    HttpTask task;

    public UidLoginTask(String code, LoginTask.BasicCallback callback) {
        this.code = code;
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
            info.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        task = AccountManager.getHost().sendJson(AccountApi.kLoginUID.getPath(), info, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (!result.success) {
            if (callback != null) {
                callback.onResult(false, result.errorCode, result.getErrorMessage());
                callback = null;
            }
            return;
        }

        JSONObject info = result.data;
        // optBoolean gives false for a missing key, so responses without "islogin" fail here.
        Boolean islogin = Boolean.valueOf(info.optBoolean("islogin"));
        // A successful response with islogin false still reports the result's own errorCode and
        // message.
        if (!islogin) {
            if (callback != null) {
                callback.onResult(false, result.errorCode, result.getErrorMessage());
                callback = null;
            }
            return;
        }

        JSONObject loginInfo = info.optJSONObject("logininfo");
        if (AccountHelper.isLoginSuccess(loginInfo)) {
            AccountHelper.saveLoginInfo(loginInfo);
            AccountManager.getInstance().updateFromJson(loginInfo);
            AccountHelper.finishLogin();
            // 记录登录方式
            AccountManager.getInstance().saveLastLoginType(1);
            if (callback != null) {
                callback.onResult(true, 0, null);
            }
        } else if (callback != null) {
            callback.onResult(false, result.errorCode, result.getErrorMessage());
        }
        callback = null;

    }

}
