/*
 * Logs in through an open platform: request() posts the current uid with the platform type, id,
 * key and access token, and returns this for chaining. A response carrying a positive mid is saved
 * into AccountManager, persisted, and tagged with a last-login type derived from openType before
 * success is reported. Callers passing a LoginCallback also receive the bind-phone flags; other
 * BasicCallback users get only success, code and message. Responses without a mid, and failed
 * requests, are reported as failures through whichever callback type was given.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放平台登录
 */
public class OpenLoginTask implements HttpTask.TaskFinishListener {

    /**
     * Only values 1 and 2 lead to a recorded last-login type.
     */
    int openType;
    LoginTask.BasicCallback callback;
    String openKey, openId, accessToken;
    HttpTask task;

    public OpenLoginTask(int openType, String openKey, String openId, String accessToken, LoginTask.BasicCallback callback) {
        this.openType = openType;
        this.openKey = openKey;
        this.openId = openId;
        this.accessToken = accessToken;
        this.callback = callback;
    }

    private void saveLoginInfo(JSONObject jsonObject) {
        long uid = jsonObject.optLong("mid");
        String password = jsonObject.optString("pw");
        String token = jsonObject.optString("token");

        AccountManager manager = AccountManager.getInstance();
        // "pw" and "token" default to empty strings when absent; updateFromJson then merges the
        // rest of the object.
        manager.setLoginState(false, uid, password, token);
        manager.updateFromJson(jsonObject);
    }

    private boolean hasMid(JSONObject result) {
        long mid = result.optLong("mid");
        // optLong returns 0 for a missing or non-numeric mid, so such data counts as no account.
        return mid > 0;
    }

    private void clearLoginState() {
        AccountManager.getInstance().saveToPrefs();
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public OpenLoginTask request() {
        JSONObject data = new JSONObject();
        try {
            data.put("mid", AccountManager.getInstance().getUid());
            data.put("opentype", openType);
            data.put("openid", openId);
            data.put("openkey", openKey);
            data.put("access_token", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.getHost().sendJson(AccountApi.kOpenLogin.getPath(), data, this);
        return this;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            JSONObject jsonObject = result.data;
            // Defaults used when data is null: no binding requested and a force flag of 0.
            boolean isNeedBindPhone = false;
            int forceBindPhone=0;
            if (jsonObject != null) {
                isNeedBindPhone = jsonObject.optBoolean("isneedbindphone");
                forceBindPhone = jsonObject.optInt("forcebindphone");
            }
            
            if (jsonObject != null && hasMid(jsonObject)) {
                saveLoginInfo(jsonObject);
                clearLoginState();

                // 登录成功，按开放平台类型记录登录方式
                if (openType == 1) {
                    AccountManager.getInstance().saveLastLoginType(2);
                } else if (openType == 2) {
                    AccountManager.getInstance().saveLastLoginType(3);
                }
                if (callback != null) {
                    // The instanceof check decides whether the bind-phone flags are delivered.
                    if (callback instanceof LoginTask.LoginCallback) {
                        LoginTask.LoginCallback loginCallback = (LoginTask.LoginCallback) callback;
                        loginCallback.onLoginResult(true, 0, null, isNeedBindPhone,forceBindPhone);
                    } else {
                        callback.onResult(true, 0, null);
                    }
                }
            } else {
                if (callback != null) {
                    if (callback instanceof LoginTask.LoginCallback) {
                        LoginTask.LoginCallback loginCallback = (LoginTask.LoginCallback) callback;
                        // Code 0 with a fixed parse-failure message, distinct from transport
                        // errors, which carry result.errorCode.
                        loginCallback.onLoginResult(false, 0, "解析数据失败",false,0);
                    } else {
                        callback.onResult(false, 0, "解析数据失败");
                    }
                }
            }
        } else {
            // 登录失败
            if (callback != null) {
                if (callback instanceof LoginTask.LoginCallback) {
                    LoginTask.LoginCallback loginCallback = (LoginTask.LoginCallback) callback;
                    loginCallback.onLoginResult(false, result.errorCode, result.getErrorMessage(),false,0);
                } else {
                    callback.onResult(false, result.errorCode, result.getErrorMessage());
                }
            }
        }
    }
}
