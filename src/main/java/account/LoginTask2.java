/*
 * Performs a code-based or third-party token login over HTTP and, on success, saves the returned
 * login info into AccountManager. The constructor picks the mode: the code form sets mode 1 and
 * sends code and cate to the kWeixinLoginV2 path, while the token form sets mode 2 and sends the
 * third-party token and id to the kQQLogin path. onTaskFinish reports to LoginCallback at most
 * once, then drops the callback.
 */
package account;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask2 implements HttpTask.TaskFinishListener {
    private LoginCallback callback;
    private String code;
    private String appId;
    private HttpTask request;
    private int loginType;
    private int cate;
    private int mode;
    private String thirdPartyId;
    private String thirdPartyToken;

    public LoginTask2(String appId, String code, int loginType, int cate, LoginCallback callback) {
        this.appId = appId;
        this.code = code;
        this.loginType = loginType;
        this.cate = cate;
        this.mode = 1;
        this.callback = callback;
    }

    public LoginTask2(String appId, int loginType, String thirdPartyToken, String thirdPartyId, LoginCallback callback) {
        this.appId = appId;
        this.loginType = loginType;
        this.thirdPartyId = thirdPartyId;
        this.thirdPartyToken = thirdPartyToken;
        this.mode = 2;
        this.callback = callback;
    }

    /**
     * Cancels the HTTP request and drops its reference; a second call does nothing.
     */
    public void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    public LoginTask2 startLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appId);
            jsonObject.put("atype", loginType);
            if (mode == 1) {
                jsonObject.put("code", code);
                jsonObject.put("cate", cate);
            } else {
                jsonObject.put("thirdpartyToken", thirdPartyToken);
                jsonObject.put("thirdpartyId", thirdPartyId);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both modes send through AccountManager's host with this task as the finish listener.
        if (mode == 1) {
            this.request = AccountManager.getHost().sendJson(AccountApi.kWeixinLoginV2.getPath(), jsonObject, this);
        } else {
            this.request = AccountManager.getHost().sendJson(AccountApi.kQQLogin.getPath(), jsonObject, this);
        }

        return this;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult response = task.response;
        // Transport or server failure: the error code and message go to onError instead of
        // onResult.
        if (!response.success) {
            LoginCallback callback = this.callback;
            if (callback != null) {
                callback.onError(response.errorCode, response.getErrorMessage());
                this.callback = null;
            }
            return;
        }

        JSONObject data = response.data;
        boolean fromUnfamiliarAddress = false;
        boolean forceQuickLogin = false;
        // The two bind-phone flags are read even when the login fails, so the caller learns them
        // either way; the value from isneedbindphone is passed as fromUnfamiliarAddress and the
        // one from isforcebindphone as forceQuickLogin.
        if(null != data) {
            fromUnfamiliarAddress = data.optBoolean("isneedbindphone", false);
            forceQuickLogin = data.optBoolean("isforcebindphone", false);

        }

        // A missing data object counts as not logged in; the server's code, or an empty string
        // when there is no data, goes back to the caller.
        boolean isLogin = null != data && data.optBoolean("islogin", false);
        if (!isLogin) {
            String code = null != data ? data.optString("code") : "";
            LoginCallback callback = this.callback;
            if (null != callback) {
                callback.onResult(false, code, fromUnfamiliarAddress, forceQuickLogin);
                this.callback = null;
            }
            return;
        }

        JSONObject logininfo = data.optJSONObject("logininfo");

        // If isLoginSuccess rejects logininfo, nothing is saved and the caller is told the login
        // failed.
        if (AccountHelper.isLoginSuccess(logininfo)) {
            // The login info is saved and merged into AccountManager before finishLogin runs and
            // the last login type is recorded as 3.
            AccountHelper.saveLoginInfo(logininfo);
            AccountManager.getInstance().updateFromJson(logininfo);
            AccountHelper.finishLogin();
            AccountManager.getInstance().saveLastLoginType(3);
            LoginCallback callback = this.callback;
            if (null != callback) {
                callback.onResult(true, null, fromUnfamiliarAddress, forceQuickLogin);
            }
        } else {
            LoginCallback callback = this.callback;
            if (null != callback) {
                callback.onResult(false, data.optString("code"), fromUnfamiliarAddress, forceQuickLogin);
            }
        }

        // Cleared after either outcome, so this task reports at most once.
        this.callback = null;
    }

    public interface LoginCallback {
        void onResult(boolean success, String code, boolean fromUnfamiliarAddress, boolean forceQuickLogin);
        void onError(int code, String msg);
    }
}
