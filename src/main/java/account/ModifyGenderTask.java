/*
 * Changes the gender: request() posts the token and gender value, a successful response is merged
 * into AccountManager and saved, then true is reported; a failure reports the server's error
 * message. The callback is nulled after that single report.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改性别
 */
public class ModifyGenderTask implements HttpTask.TaskFinishListener {

    public interface ModifyGenderCallback {
        void onResult(boolean success, String errorMessage);
    }


    private HttpTask task;
    private ModifyGenderCallback callback;

    /**
     * Passed through as an integer with no validation; the accepted values are decided by the
     * server.
     */
    private int gender;

    public ModifyGenderTask(int gender, ModifyGenderCallback callback) {
        this.gender = gender;
        this.callback = callback;
    }

    private void saveLoginInfo(JSONObject jsonObject) {
        AccountManager.getInstance().updateFromJson(jsonObject);
    }

    private void clearLoginState() {
        // Persists AccountManager state to preferences after the merge.
        AccountManager.getInstance().saveToPrefs();
    }

    public void cancel() {
        // Only valid after request(), which assigns task.
        task.cancel();
    }

    public void request() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountManager.getInstance().getToken2());
            json.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.getHost().sendJson(AccountApi.kModifyGender.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            // The response data is applied before saving so the persisted copy reflects the new
            // gender.
            saveLoginInfo(result.data);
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
