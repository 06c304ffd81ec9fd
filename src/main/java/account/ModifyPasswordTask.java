/*
 * Changes the password: the new password is encoded with CharUtils.encodePassword and sent with
 * the token and the currently stored password as old_pw. On success the password returned by the
 * server replaces the stored one and the state is saved to preferences; a failure reports the
 * error message only.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifyPasswordTask implements HttpTask.TaskFinishListener {

    public interface ModifyPasswordCallback {
        void onResult(boolean success, String errorMessage);
    }


    private HttpTask task;
    private ModifyPasswordCallback callback;

    /**
     * Plain new password; it is encoded only when building the request.
     */
    private String password;

    public ModifyPasswordTask(String password, ModifyPasswordCallback callback) {
        this.password = password;
        this.callback = callback;
    }

    private void savePassword(JSONObject jsonObject) {
        // Yields null when the response has no "pw", and that null is what gets stored as the
        // password.
        String strPw = jsonObject.optString("pw", null);
        AccountManager.getInstance().setPassword(strPw);
    }

    private void clearLoginState() {
        AccountManager.getInstance().saveToPrefs();
    }

    public void cancel() {
        // Only valid after request() has assigned task.
        task.cancel();
    }

    public void request() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountManager.getInstance().getToken2());
            json.put("pw", CharUtils.encodePassword(password));
            // The stored password is sent as-is, without another encodePassword pass.
            json.put("old_pw", AccountManager.getInstance().getPassword()); // 老密码
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.getHost().sendJson(AccountApi.kModifyPassword.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            savePassword(result.data);
            clearLoginState();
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
