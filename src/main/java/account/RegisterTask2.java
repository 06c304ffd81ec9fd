/*
 * Registers by phone with optional password, referral code, source, gender and birthday, posting
 * them to the v2 register path. A successful response whose logininfo passes
 * AccountHelper.isLoginSuccess is treated as a login: it is saved, merged into AccountManager,
 * finished and recorded as last-login type 1, then the callback receives the isnew flag. Every
 * path reports once and then nulls the callback.
 */
package account;

import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.CharUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册(含注册属性【gender、birthday】)
 */
public class RegisterTask2 implements HttpTask.TaskFinishListener {

    public interface RegisterCallback {
        void onResult(boolean success, boolean newUser, String errorMessage);
    }

    /**
     * Source of all request fields; must be non-null before request() runs.
     */
    RegisterRequest request;
    RegisterCallback callback;

    public RegisterTask2(RegisterRequest request, RegisterCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    public void request() {
        JSONObject data = new JSONObject();
        try {
            data.put("area", request.area);
            data.put("cate", request.category);
            data.put("atype", request.accountType);
            data.put("phone", request.phone);
            data.put("code", request.code);
            data.put("vtype", request.verifyType); // 验证方式
            // An empty password is omitted so no "pw" key is sent; a non-empty one is encoded
            // first.
            if (!TextUtils.isEmpty(request.password)) {
                data.put("pw", CharUtils.encodePassword(request.password));
            }
            if (!TextUtils.isEmpty(request.referCode)) {
                data.put("refer_code", request.referCode); // 邀请码
            }
            if (!TextUtils.isEmpty(request.srcReg)) {
                data.put("srcreg", request.srcReg);
            }
            // Zero or negative gender is treated as unset and left out.
            if (request.gender > 0) {
                data.put("gender", request.gender); // 性别
            }
            // -1 marks an unset birthday; any other value, including 0, is sent.
            if (request.birthday != -1) {
                data.put("birthday", request.birthday); // 出生日期
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The returned task handle is not kept, so this request cannot be cancelled through this
        // class.
        AccountManager.getHost().sendJson(AccountApi.kLoginRegisterV2.getPath(), data, this);
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (!result.success) {
            if (callback != null) {
                callback.onResult(false, false, result.getErrorMessage());
                callback = null;
            }
            return;
        }

        JSONObject info = result.data;
        // Defaults to a new user when "isnew" is missing, the opposite default of FlashLoginTask.
        boolean isNew = info.optBoolean("isnew", true); // 默认为新用户
        JSONObject loginInfo = info.optJSONObject("logininfo");
        // 登录成功处理
        if (AccountHelper.isLoginSuccess(loginInfo)) {
            AccountHelper.saveLoginInfo(loginInfo);
            AccountManager.getInstance().updateFromJson(loginInfo);
            AccountHelper.finishLogin();
            // 记录登录方式
            AccountManager.getInstance().saveLastLoginType(1);
            if (callback != null) {
                callback.onResult(true, isNew, null);
            }
        } else {
            // 登录失败
            if (callback != null) {
                // Reports newUser false with a fixed parse-failure message.
                callback.onResult(false, false, "解析数据失败");
            }
        }
        callback = null;
    }

}
