/*
 * Rebinds the account's phone number: request() posts token, phone, area code, verification code
 * and password. On success the phone from the response, plus the password if one was given, is
 * written into AccountManager and saved to preferences. The callback gets true or the error
 * message, once.
 */
package account;

import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改绑定手机号
 */
public class ModifyPhoneTask implements HttpTask.TaskFinishListener {

    public interface ModifyPhoneCallback {
        void onResult(boolean success, String errorMessage);
    }


    private HttpTask task;
    private ModifyPhoneCallback callback;

    private String phone, password, area, code;

    /**
     * Argument order is area, phone, password, code, which differs from the field declaration
     * order.
     */
    public ModifyPhoneTask(String area, String phone, String password, String code,ModifyPhoneCallback callback) {
        this.phone = phone;
        this.code = code;
        this.area = area;
        this.password = password;
        this.callback = callback;
    }

    private void savePhone(JSONObject jsonObject) {
        // The phone stored is the server's "phone" value, null when absent, not the number passed
        // in.
        String strPhone = jsonObject.optString("phone", null);
        // An empty or null password leaves the stored password unchanged; otherwise the
        // constructor value is stored as-is.
        if (!TextUtils.isEmpty(password)) {
            AccountManager.getInstance().setPassword(password);
        }
        AccountManager.getInstance().setPhone(strPhone);
    }

    private void clearLoginState() {
        AccountManager.getInstance().saveToPrefs();
    }

    public void cancel() {
        // Requires request() to have run first, since task is assigned there.
        task.cancel();
    }

    public void request() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountManager.getInstance().getToken2());
            json.put("phone", phone);
            json.put("area", area);
            json.put("code", code);
            // Sent unencoded, unlike ModifyPasswordTask; with org.json, a null value removes the
            // key instead of sending it.
            json.put("pw",password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.getHost().sendJson(AccountApi.kModifyPhone.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            savePhone(result.data);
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
