/*
 * Requests an SMS verification code for a phone number and reports whether the server also wants a
 * picture code. The caller builds the task with area, phone, purpose (CaptchaType) and optionally
 * a picture-code id and answer, then calls send(). onTaskFinish delivers at most one onResult and
 * then clears the callback. CaptchaType supplies both a numeric value for fromValue lookups and
 * the string sent as vtype.
 */
package account;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

/**
 * 获取验证码
 */

public class CaptchaTask implements HttpTask.TaskFinishListener {

    /**
     * The int values 1 to 7 serve only fromValue and getValue; the request itself carries the
     * toString() text.
     */
    public enum CaptchaType {
        kRegister(1),
        kResetPassword(2),
        kModifyPhoneNumber(3),
        kCloseParentControl(4),
        kEmailRegister(5),
        kEmailResetPassword(6),
        kParentControl(7);

        private int value;

        /**
         * Searches values() in order and returns null when no constant has the given value, e.g.
         * fromValue(8).
         */
        public static CaptchaType fromValue(int value) {
            for (CaptchaType item : CaptchaType.values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }

            return null;
        }

        CaptchaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Gives the wire name sent as vtype. Every constant has a branch, so the final null is
         * reached only by a constant added without one.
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
            } else if (equals(kEmailRegister)) {
                return "email_register";
            } else if (equals(kEmailResetPassword)){
                return "email_reset_password";
            } else if (equals(kParentControl)){
                return "security_check";
            }

            return null;
        }
    }

    public interface CaptchaCallback {

        /**
         * 获取图形验证码
         *
         * @param success 成功获取图形验证码
         * @param needPictureCode 是否需要图形验证码
         * @param captchId 图形验证码id
         * @param captchaUrl 图形验证码地址
         * @param needCaptchaCode 错误码为-4
         * @param errorReason 错误信息
         */
        void onResult(boolean success,
                      boolean needPictureCode,
                      long captchId,
                      String captchaUrl,
                      boolean needCaptchaCode,
                      String errorReason);
    }

    private String customPath;
    private String phone;
    private String area;
    private CaptchaType vtype;
    private long captchaId;
    private String captchaCode;
    private CaptchaCallback captchaCallback;

    /**
     * Set by send(). cancel() does not clear it, so it still refers to the last request
     * afterwards.
     */
    HttpTask request;


    public CaptchaTask(String area, String phone, CaptchaType vtype, long captchaId, String captchaCode, CaptchaCallback callback) {
        this.phone = phone;
        this.vtype = vtype;
        this.area = area;
        this.captchaId = captchaId;
        this.captchaCode = captchaCode;
        this.captchaCallback = callback;
    }

    public void cancel() {
        if (null != request) {
            request.cancel();
        }
    }

    public void send() {

        final JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("area", area);
            if (null != vtype) {
                json.put("vtype", vtype.toString());
            }
            // A captchaId of 0 means no picture code is being answered, so both captcha fields are
            // left out. Any other id sends the id and the caller's answer together.
            if (0 != captchaId) {
                json.put("captchaid", captchaId);
                json.put("captchacode", captchaCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-empty customPath replaces the kVerifyCode path.
        request = AccountManager.getHost().sendJson(
                TextUtils.isEmpty(customPath) ? AccountApi.kVerifyCode.getPath() : customPath, json, this);

    }

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            // A success with no data is treated as an empty object, so the callback still fires
            // with defaults.
            JSONObject ent = null != result.data ? result.data : new JSONObject();
            if (null != ent) {
                JSONObject number = ent.optJSONObject("ent");
                if (null == number) {
                    number = new JSONObject();
                }
                // Only status 1 means a picture code is needed. A missing 'ent' object yields
                // false, captchaId 0 and an empty url. For example,
                // {'ent':{'status':1,'captchaid':42,'captchaurl':'u'}} gives onResult(true, true,
                // 42, 'u', false, null).
                boolean needVerifyCode = number.optInt("status") == 1;
                long captchaId = number.optLong("captchaid");
                String captchaUrl = number.optString("captchaurl");
                if (null != captchaCallback) {
                    captchaCallback.onResult(true, needVerifyCode, captchaId, captchaUrl, false, null);
                }
            }
        } else {
            // Error code -4 is reported as needCaptchaCode true, and any other error as false.
            // Both paths pass the host's error message.
            if (result.errorCode == -4) {
                if (null != captchaCallback) {
                    captchaCallback.onResult(false, false, 0, "", true, result.getErrorMessage());
                }
            } else {
                if (null != captchaCallback) {
                    captchaCallback.onResult(false, false, 0, "", false, result.getErrorMessage());
                }
            }
        }
        // Dropping the callback makes the task report once.
        captchaCallback = null;
    }
}
