/*
 * Signs in with area, phone and an encoded password by posting them to the login endpoint, and
 * handles the answer in onTaskFinish. A response counts only if it is successful and carries a
 * positive mid; then the id, encoded password and token are stored in the shared account, the rest
 * of the response is merged in, the account is saved and the last login type is set to 1.
 * Callbacks that implement LoginCallback also get the phone-binding flags from the response.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

public class LoginTask implements HttpTask.TaskFinishListener {

    public interface BasicCallback {
        void onResult(boolean success, int errCode, String hint);
    }

    public interface LoginCallback extends BasicCallback {
        void onLoginResult(boolean success, int errCode, String hint, boolean isneedbindphone, int forcebindphone);
    }

    String area;
    String phone;
    String password;
    int category;
    BasicCallback callback;
    HttpTask request;

    public LoginTask(String area, String phone, String pw, int category, BasicCallback callback) {
        this.area = area;
        this.phone = phone;
        // The password is encoded once here; the encoded form is both sent and stored by
        // saveLogin.
        this.password = CharUtils.encode(pw);
        this.category = category;
        this.callback = callback;
    }

    private void saveLogin(JSONObject json) {
        long id = json.optLong("mid");
        String token = json.optString("token");

        AccountManager aco = AccountManager.getInstance();
        aco.setLoginState(false, id, password, token);
        aco.updateFromJson(json);
    }

    /**
     * Tests if the response data is valid by checking the user ID.
     */
    private boolean isValidResponse(JSONObject response) {
        if (response == null) {
            return false;
        }
        // optLong yields 0 for a missing mid, so both {} and {"mid":0} are rejected.
        long uid = response.optLong("mid");
        return uid > 0;
    }

    /** Saves the account to preferences. */
    private void clearCache() {
        AccountManager.getInstance().saveToPrefs();
    }

    public void start() {
        JSONObject extra = new JSONObject();

        try {
            // With a null phone no fields are added and an empty object is posted.
            if (phone != null) {
                extra.put("area", area);
                extra.put("phone", phone);
                extra.put("pw", password);
                extra.put("cate", category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request = AccountManager.getHost().sendJson(AccountApi.kLogin.getPath(), extra, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        // update and save the account
        HttpClient.HttpResult result = task.response;

        if (result.success) {
            JSONObject response = result.data;
            // The binding flags stay false and 0 when the response body is null.
            boolean isneedbindphone = false;
            int forcebindphone = 0;
            if (response != null) {
                isneedbindphone = response.optBoolean("isneedbindphone");
                forcebindphone = response.optInt("forcebindphone");
            }

            if (isValidResponse(response)) {
                saveLogin(response);
                clearCache();
                AccountManager.getInstance().saveLastLoginType(1);
                if (callback != null) {
                    if (callback instanceof LoginCallback) {
                        ((LoginCallback) callback).onLoginResult(true, 0, null, isneedbindphone, forcebindphone);
                    } else {
                        callback.onResult(true, 0, null);
                    }
                }
            } else if (callback != null) {
                // A transport success with no usable mid still reports failure, with error code 0
                // and a fixed hint.
                final String hint = "解析数据失败";
                if (callback instanceof LoginCallback) {
                    ((LoginCallback) callback).onLoginResult(false, 0, hint, false, 0);
                } else {
                    callback.onResult(false, 0, hint);
                }
            }
        } else if (callback != null) {
            // Failures pass the server's error code and message; a LoginCallback gets false and 0
            // for the binding flags.
            if (callback instanceof LoginCallback) {
                ((LoginCallback) callback).onLoginResult(false, result.errorCode, result.getErrorMessage(), false, 0);
            } else {
                callback.onResult(false, result.errorCode, result.getErrorMessage());
            }
        }

        // Cleared after any outcome, so the callback is told at most once.
        callback = null;
    }
}
