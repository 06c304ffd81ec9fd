/*
 * Changes the nickname: request() sends the token with the new name under the key "name", and on
 * success the returned account JSON is merged into AccountManager and saved to preferences before
 * the callback gets true. A failed response reports only the error message. Either way the
 * callback is dropped afterwards, so a second finish notification is silent.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */
public class ModifyNickNameTask implements HttpTask.TaskFinishListener {

    public interface ModifyNickNameCallback {
        void onResult(boolean success, String errorMessage);
    }


    private HttpTask task;
    private ModifyNickNameCallback callback;

    /**
     * Sent unchanged; empty names are not filtered here.
     */
    private String nickName;

    public ModifyNickNameTask(String nickName, ModifyNickNameCallback callback) {
        this.nickName = nickName;
        this.callback = callback;
    }

    private void saveLoginInfo(JSONObject jsonObject) {
        AccountManager.getInstance().updateFromJson(jsonObject);
    }

    private void clearLoginState() {
        AccountManager.getInstance().saveToPrefs();
    }

    public void cancel() {
        // Needs a prior request(), since task is null until then.
        task.cancel();
    }

    public void request() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", AccountManager.getInstance().getToken2());
            json.put("name", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        task = AccountManager.getHost().sendJson(AccountApi.kModifyNickName.getPath(), json, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            // Merge first, then persist, so the stored copy carries the server's version of the
            // name.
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
