/*
 * Resets a password with a phone verification code and, when the server answers with a logged-in
 * user, signs that user in. The password is encoded once in the constructor. send() posts it with
 * phone, area and code to the kFindPassword path. onTaskFinish applies the login, persists it and
 * reports to Callback2 once.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

public class FindPasswordTask implements HttpTask.TaskFinishListener {

    String phone;
    String area;
    String code;
    String password;

    Callback2 callback;
    HttpTask request;

    public interface Callback2 {
        void onResult(boolean success, String error);
    }


    public FindPasswordTask(String area, String phone, String code, String password, Callback2 callback) {
        this.phone = phone;
        this.area = area;
        this.code = code;
        this.callback = callback;
        // The encoded form is both what the server receives as pw and what applyLogin stores; the
        // raw password is not kept in this object.
        this.password = CharUtils.encodePassword(password);
    }

    /**
     * Unlike AccountHelper.saveLoginInfo, this takes the password from the task rather than from
     * the response. The response is read only for mid and token.
     */
    private void applyLogin(JSONObject result) {
        long uid = result.optLong("mid");
        String sid = result.optString("token");

        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setLoginState(false, uid, this.password, sid);
        accountManager.updateFromJson(result);
    }

    private boolean isLoginSuccess(JSONObject jsonObject) {
        return jsonObject.optLong("mid") > 0;
    }

    private void finishLogin() {
        AccountManager.getInstance().saveToPrefs();
    }


    public void send() {

        final JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("area", area);
            json.put("code", this.code);
            json.put("pw", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request = AccountManager.getHost().sendJson(
                AccountApi.kFindPassword.getPath(), json, this);

    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            // A success reply without a positive mid is reported as a failure with a fixed
            // message, and nothing is saved.
            if (isLoginSuccess(result.data)) {
                applyLogin(result.data);
                // finishLogin persists the state set by applyLogin, so it must come after it. The
                // last login type is then recorded as 1.
                finishLogin();
                AccountManager.getInstance().saveLastLoginType(1);
                if (null != callback) {
                    callback.onResult(true, null);
                }
            } else {
                if (null != callback) {
                    callback.onResult(false, "解析数据失败");
                }
            }
        } else {
            if (null != callback) {
                callback.onResult(false, result.getErrorMessage());
            }

        }
        // Cleared after any outcome so the callback runs once.
        callback = null;
    }
}
