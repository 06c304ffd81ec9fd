/*
 * Logs in with a code and an app id, sending the current uid along, and stores the returned
 * account in AccountManager. startLogin posts to the kWeixinLogin path with this task as listener.
 * onTaskFinish saves the account when the reply has a positive mid and reports to the caller. A
 * LoginTask.LoginCallback receives the extended result with the bind-phone flags, and any other
 * BasicCallback gets the plain one.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinLoginTask implements HttpTask.TaskFinishListener {
    private LoginTask.BasicCallback callback;
    private String code;
    private String appId;
    private HttpTask request;

    public WeixinLoginTask(String appId, String code, LoginTask.BasicCallback callback) {
        this.appId = appId;
        this.code = code;
        this.callback = callback;
    }

    /**
     * Marks the account as non-guest with the returned mid, pw and token, then merges the profile
     * from the same object; saving to preferences is left to the caller.
     */
    private void saveAccount(JSONObject data) {
        long uid = data.optLong("mid");
        String password = data.optString("pw");
        String token = data.optString("token");

        AccountManager manager = AccountManager.getInstance();
        manager.setLoginState(false, uid, password, token);
        manager.updateFromJson(data);
    }

    private boolean isValidResponse(JSONObject data) {
        return data.optLong("mid") > 0;
    }

    private void saveToPrefs() {
        AccountManager.getInstance().saveToPrefs();
    }

    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public WeixinLoginTask startLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            // uid is sent even when it is 0, as for a guest; opentype is fixed at 2.
            jsonObject.put("mid", AccountManager.getInstance().getUid());
            jsonObject.put("appid", appId);
            jsonObject.put("opentype", 2);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.request = AccountManager.getHost().sendJson(AccountApi.kWeixinLogin.getPath(), jsonObject, this);
        return this;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult response = task.response;
        if (!response.success) {
            if (callback != null) {
                // The subtype check picks the richer callback; failures always pass false and 0
                // for the bind flags.
                if (callback instanceof LoginTask.LoginCallback) {
                    ((LoginTask.LoginCallback) callback).onLoginResult(false, response.errorCode, response.getErrorMessage(), false ,0);
                } else {
                    callback.onResult(false, response.errorCode, response.getErrorMessage());

                }
            }
        } else {

            JSONObject data = response.data;
            boolean isBindLogin = false;
            int isForceBindPhone = 0;
            // isneedbindphone is read as a boolean but forcebindphone as an int, and both reach
            // the caller only on success.
            if (data != null) {
                isBindLogin = response.data.optBoolean("isneedbindphone");
                isForceBindPhone = data.optInt("forcebindphone");
            }

            // data is checked here because isValidResponse reads it directly; a null or mid-less
            // reply reports a fixed message with code 0.
            if (data != null && isValidResponse(response.data)) {
                saveAccount(response.data);
                // Saved after saveAccount so the record holds the new login; last login type 3 is
                // the same one LoginTask2 stores.
                saveToPrefs();
                AccountManager.getInstance().saveLastLoginType(3);
                if (callback != null) {
                    if (callback instanceof LoginTask.LoginCallback) {
                        ((LoginTask.LoginCallback) callback).onLoginResult(true, 0, null, isBindLogin, isForceBindPhone);
                    } else {
                        callback.onResult(true, 0, null);

                    }
                }

            } else {
                if (callback != null) {
                    if (callback instanceof LoginTask.LoginCallback) {
                        ((LoginTask.LoginCallback) callback).onLoginResult(false, 0, "解析数据失败", false ,0);
                    } else {
                        callback.onResult(false, 0, "解析数据失败");

                    }
                }
            }
        }
    }
}
