/*
 * Binds a phone to a third-party login, either with a one-step phone credential (appId and
 * accessToken) or with an SMS code. It logs the user in when the server returns login info. The
 * constructor chosen sets loginType, which send() uses to pick both the JSON fields and the
 * endpoint. onTaskFinish then handles the host's reply, applies any login through AccountHelper
 * and reports to Callback2 at most once.
 */
package account;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

public class BindPhoneTask implements HttpTask.TaskFinishListener {
    String appId;
    String accessToken;
    String thirdPartyCode;
    int loginType; // 1-flashphone 2-message

    String phone;
    String area;
    String code;
    String vtype;
    Callback2 callback;

    /**
     * Holds the in-flight task returned by sendJson so cancel() can stop it. It is null before
     * send() and after cancel().
     */
    HttpTask request;

    /**
     * 一键登录凭证绑定
     *
     * @param appId       appId
     * @param accessToken 授权凭证
     * @param callback    回调
     */
    public BindPhoneTask(String appId, String accessToken, String thirdPartyCode, Callback2 callback) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.thirdPartyCode = thirdPartyCode;
        loginType = 1;
        this.callback = callback;
    }

    /**
     * 短信验证码授权
     *
     * @param phone         手机号
     * @param area          区号
     * @param code          验证码
     * @param vtype         类型
     * @param thirdPartyCode 第三方授权码
     * @param callback      回调
     */
    public BindPhoneTask(String phone, String area, String code, String vtype, String thirdPartyCode, Callback2 callback) {
        this.phone = phone;
        this.area = area;
        this.code = code;
        this.vtype = vtype;
        this.thirdPartyCode = thirdPartyCode;
        loginType = 2;
        this.callback = callback;
    }

    /**
     * Clearing request makes a repeated cancel a no-op; the callback is left in place.
     */
    public void cancel() {
        if (null != request) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Both variants send thirdpartycode. Only the fields belonging to the constructor that was
     * used are added.
     */
    public void send() {

        final JSONObject json = new JSONObject();
        try {
            if (loginType == 1) {
                json.put("appId", appId);
                json.put("accessToken", accessToken);
                json.put("thirdpartycode", thirdPartyCode);
            } else {
                json.put("phone", phone);
                json.put("area", area);
                json.put("code", code);
                json.put("vtype", vtype);
                json.put("thirdpartycode", thirdPartyCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (loginType == 1) {
            request = AccountManager.getHost().sendJson(
                    AccountApi.kBindFlashPhone.getPath(), json, this);
        } else {
            request = AccountManager.getHost().sendJson(
                    AccountApi.kBindMessage.getPath(), json, this);
        }

    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        // On failure the host's error code and message go to onError and the callback is dropped,
        // so the task reports at most one result.
        if (!result.success) {
            if (null != callback) {
                callback.onError(result.errorCode, result.getErrorMessage());
                callback = null;
            }
            return;
        }

        JSONObject ent = result.data;
        // Absent flags read as false and an absent code as an empty string.
        boolean isNew = ent.optBoolean("isnew", false);
        boolean phoneUsed = ent.optBoolean("phoneuesd", false);
        String code = ent.optString("code");
        JSONObject loginInfo = ent.optJSONObject("logininfo");
        // Login is applied only when logininfo holds a positive mid. finishLogin persists the
        // state after the in-memory updates, and login type 1 is recorded last.
        if (account.AccountHelper.isLoginSuccess(loginInfo)) {
            account.AccountHelper.saveLoginInfo(loginInfo);
            AccountManager.getInstance().updateFromJson(loginInfo);
            account.AccountHelper.finishLogin();
            AccountManager.getInstance().saveLastLoginType(1);
        }

        // onSuccess fires whether or not logininfo produced a login, so callers decide from isNew,
        // phoneUsed and code.
        if (null != callback) {
            callback.onSuccess(isNew, phoneUsed, code);
        }

        callback = null;
    }

    public interface Callback2 {
        /**
         * 注册或绑定 回调
         *
         * @param isNew     新用户
         * @param phoneUsed 手机被占用
         */
        void onSuccess(boolean isNew, boolean phoneUsed, String code);

        void onError(int e, String reason);
    }
}
