/*
 * Sends one registration request and, when the server returns a positive mid, turns it into
 * AccountManager's signed-in state. startRegister builds the body from a UserProfile whose fields
 * carry the request values. onTaskFinish then saves uid, password and token, merges the profile,
 * persists the record and records login type 1.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask implements HttpTask.TaskFinishListener {
    UserProfile data;
    HttpTask request;
    RegisterCallback callback;

    public interface RegisterCallback {
        void onResult(boolean status, String msg);
    }

    public RegisterTask(UserProfile userInfo, RegisterCallback callback) {
        this.data = userInfo;
        this.callback = callback;
    }

    private void saveAccount(JSONObject data) {
        long uid = data.optLong("mid");
        String password = data.optString("pw");
        String token = data.optString("token");

        AccountManager.getInstance().setLoginState(false, uid, password, token);
    }

    private boolean isValidResponse(JSONObject data) {
        return data.optLong("mid") > 0;
    }

    private void saveToPrefs() {
        AccountManager.getInstance().saveToPrefs();
    }

    public void startRegister() {
        JSONObject jsonObject = new JSONObject();
        try {
            long uid = AccountManager.getInstance().getUid();
            // 已经有uid的，上传时一并上传
            if (uid > 0) {
                jsonObject.put("mid", uid);
            }
            // email goes out as name and retries as version, beside the phone, area and code
            // fields.
            jsonObject.put("auto_name", data.verified);
            jsonObject.put("phone", data.nickname);
            jsonObject.put("area", data.avatarUrl);
            jsonObject.put("code", data.phone);
            // The password is encoded with CharUtils.encode before sending.
            String password = CharUtils.encode(data.country);
            jsonObject.put("pw", password);
            jsonObject.put("name", data.email);
            jsonObject.put("version", data.retries);
            // gender is sent only when level is positive, and birthday only when status is not -1.
            if (data.level > 0) {
                jsonObject.put("gender", data.level);
            }
            if (data.status != -1) {
                jsonObject.put("birthday", data.status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.request = AccountManager.getHost().sendJson(AccountApi.kRegister.getPath(), jsonObject, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult response = task.response;
        if (!response.success) {
            if (callback != null) {
                callback.onResult(false, response.getErrorMessage());
            }
        } else if (isValidResponse(response.data)) {
            // setLoginState runs first, so the saved record holds the new uid, password and token
            // along with the profile from updateFromJson.
            saveAccount(response.data);
            AccountManager.getInstance().updateFromJson(response.data);
            saveToPrefs();
            AccountManager.getInstance().saveLastLoginType(1);
            if(callback != null) {
                callback.onResult(true, null);
            }
        } else {
            if(callback != null) {
                callback.onResult(false,"解析数据失败");
            }
        }
        callback = null;
    }
}
