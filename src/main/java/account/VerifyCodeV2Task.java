/*
 * Requests a login or registration verification code through the V2 endpoint. It reports whether a
 * picture code is required, along with the vtype the server returns. The caller supplies area,
 * phone, a category number, a VerifyCodeType and the current picture-code id and answer, then
 * calls send(). onTaskFinish delivers at most one onResult. Unlike CaptchaTask, the captcha id is
 * sent on every request, not only when it is non-zero.
 */
package account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.Logger2;

/**
 * 获取验证码
 */
public class VerifyCodeV2Task implements HttpTask.TaskFinishListener {

    /**
     * Only the toString() text of a constant reaches the server, as vtype.
     */
    public enum VerifyCodeType {
        kRegister(1),
        kResetPassword(2),
        kModifyPhoneNumber(3),
        kCloseParentControl(4),
        kEasyLogin(5),
        kWithDraw(6),
        kMultiway(7),
        kReglogin(8),
        kParentControl(9);


        VerifyCodeType(int value) {
        }


        /**
         * Each of the nine constants maps to a fixed string, e.g. kReglogin to 'reglogin'. Null is
         * returned only for a constant without a branch.
         */
        @Override
        public String toString() {
            if (equals(kRegister)) {
                return "register";
            } else if (equals(kResetPassword)) {
                return "reset_passwd";
            } else if (equals(kModifyPhoneNumber)) {
                return "upphone";
            } else if (equals(kCloseParentControl)){
                return "close_class_check";
            } else if (equals(kEasyLogin)){
                return "easy_login";
            } else if (equals(kWithDraw)){
                return "withdraw";
            } else if (equals(kMultiway)){
                return "multiway";
            } else if (equals(kReglogin)){
                return "reglogin";
            } else if (equals(kParentControl)){
                return "security_check";
            }

            return null;
        }
    }


    public interface Callback2 {

        /**
         * 获取验证码
         *
         * @param success         是否成功
         * @param vtype           验证码类型
         * @param needPictureCode 是否需要图形验证码
         * @param captchId        验证码id
         * @param captchaUrl      验证码地址
         * @param needCaptchaCode 错误码为-4
         * @param errorReason     错误原因
         */
        void onResult(boolean success,
                      String vtype,
                      boolean needPictureCode,
                      long captchId,
                      String captchaUrl,
                      boolean needCaptchaCode,
                      String errorReason);
    }

    String area;
    String phone;
    /**
     * Sent unchanged as 'cate'.
     */
    int category;
    VerifyCodeType vtype;
    long captchaId;
    String captchaCode;
    Callback2 callback;

    HttpTask request;
    private String customPath;

    public VerifyCodeV2Task(String area, String phoneNumber, int category, VerifyCodeType vtype,
                            long captchaid, String captchCode, Callback2 callback) {
        this.area = area;
        this.phone = phoneNumber;
        this.category = category;
        this.vtype = vtype;
        this.captchaId = captchaid;
        this.captchaCode = captchCode;
        this.callback = callback;
    }


    public void cancel() {
        if (null != request) {
            request.cancel();
        }
    }

    public void send() {

        final JSONObject json = new JSONObject();
        try {
            json.put("area", area);
            json.put("phone", phone);
            json.put("cate", category);
            // captchaid is sent even when 0. A null captchaCode drops the captchacode key, because
            // org.json's put removes a key whose value is null.
            json.put("captchaid", captchaId);
            json.put("captchacode", captchaCode);
            if (null != vtype) {
                json.put("vtype", vtype.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-empty customPath replaces the kVerifyCodeV2 path.
        request = AccountManager.getHost().sendJson(
                TextUtils.isEmpty(customPath) ? AccountApi.kVerifyCodeV2.getPath() : customPath, json, this);

    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            // A success without data is treated as an empty object, so the callback still fires
            // with defaults.
            JSONObject ent = null != result.data ? result.data : new JSONObject();
            if (null != ent) {
                JSONObject number = ent.optJSONObject("ent");
                if (null == number) {
                    number = new JSONObject();
                }
                // Status 1 is the only value that asks for a picture code. A missing 'ent' gives
                // false, id 0, an empty url and an empty vtype. For example,
                // {'ent':{'status':0,'vtype':'reglogin'}} yields onResult(true, 'reglogin', false,
                // 0, '', false, null).
                boolean needVerifyCode = number.optInt("status") == 1;
                Logger2.log("need picture code: " + needVerifyCode);
                long captchaId = number.optLong("captchaid");
                String captchaUrl = number.optString("captchaurl");
                // The vtype handed to the caller comes from the reply, not from this request's own
                // VerifyCodeType.
                String vtype = number.optString("vtype");
                if (null != callback) {
                    callback.onResult(true, vtype, needVerifyCode, captchaId, captchaUrl, false, null);
                }
            }
        } else {
            // Error code -4 sets needCaptchaCode. Both failure paths report an empty vtype, id 0
            // and the host's error message.
            if (result.errorCode == -4) {
                if (null != callback) {
                    callback.onResult(false, "", false, 0, "", true, result.getErrorMessage());
                }
            } else {
                if (null != callback) {
                    callback.onResult(false, "", false, 0, "", false, result.getErrorMessage());
                }
            }
        }
        // Clearing the callback keeps the result one-shot.
        callback = null;
    }
}
