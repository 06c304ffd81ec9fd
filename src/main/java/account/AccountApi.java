/*
 * Maps each account request kind to the URL path it is sent to. Callers call getPath() on a
 * constant and pass the result to the host's sendJson. getPath first asks the host from
 * AccountManager for an override. It falls back to the built-in table only when that lookup
 * returns null. The built-in paths fall into three prefix groups: '/account/...',
 * '/base/account/...' and '/baseapi/base/account/...'. The V2, email and most third-party variants
 * sit in the last group.
 */
package account;

/**
 * 账号相关的网络请求
 */

public enum AccountApi {

    kLogin,
    kRegister,
    kLoginRegister,
    kNonce,
    kAuth,
    kGuestRegister,
    kOpenLogin,
    kVerifyCode,
    kCheckVerifyCode,
    kFindPassword,
    kModifyPhone,
    kModifyPassword,
    kModifyNickName,
    kModifyEnglishName,
    kSetAvatar,
    kModifyGender,
    kModifyBirthDay,
    kModifySign,
    kModifyAudioBrief,
    kAreaCodes,
    kWeixinLogin,
    kPhoneLoginExist,
    kPhoneUnLoginExist,
    kVerifyCodeV2,
    kLoginRegisterV2,
    kLoginCode,
    kWeixinLoginV2,
    kBindFlashPhone,
    kBindMessage,
    kLoginUID,
    kLoginFlash,
    kQQLogin,
    kLineLogin,
    kFacebookLogin,
    kGoogleLogin,
    kCheckPhoneExist,
    kCheckEmailExist,
    kResetPasswordByEmail,
    kEmailLogin,
    kEmailRegister,
    kCheckEmailVerifyCode,
    kEmailVerifyCode,
    KUpdateAgeLevel;

    /**
     * Returns the host-supplied path when there is one, otherwise the fixed path for this
     * constant. For example, kLogin yields '/account/login' unless the host's getUrl(kLogin)
     * returns a non-null string, which is then returned as is.
     */
    public String getPath() {
        // The host lookup runs on every call, so an override can differ between calls. Any
        // non-null result wins over the table below.
        String path = AccountManager.getHost().getUrl(this);
        if (null != path) {
            return path;
        }

        // Every constant declared above has a case here. A constant added without a case makes
        // getPath return null whenever the host gives no override.
        switch (this) {

            case kLogin:
                return "/account/login";
            case kRegister:
                return "/account/register";
            case kLoginRegister:
                return "/account/login/register";
            case kNonce:
                return "/account/nonce_uptoken";
            case kAuth:
                return "/account/uptoken";
            case kGuestRegister:
                return "/account/register_guest";
            case kOpenLogin:
                return "/account/thirdparty";
            case kVerifyCode:
                return "/base/account/vcode/get";
            case kCheckVerifyCode:
                return "/account/vcode/check";
            case kFindPassword:
                return "/account/reset_password";
            case kModifyPhone:
                return "/account/update_phone";
            case kModifyPassword:
                return "/account/up_password";
            case kModifyNickName:
                return "/account/update_name";
            case kSetAvatar:
                return "/account/set_avatar";
            case kModifyGender:
                return "/account/update_gender";
            case kModifyBirthDay:
                return "/account/update_birthday";
            case kModifySign:
                return "/account/update_sign/v2";
            case kModifyAudioBrief:
                return "/account/set_audio_brief";
            case kAreaCodes:
                return "/account/areacodes";
            case kModifyEnglishName:
                return "/account/update_enname";
            case kWeixinLogin:
                return "/base/account/thirdparty/weixin/login";
            case kPhoneLoginExist:
                return "/baseapi/base/account/user/phone/exist";
            // kCheckPhoneExist falls through to kPhoneUnLoginExist, so both requests use the same
            // path. kPhoneLoginExist uses its own '/user/phone/exist' path.
            case kCheckPhoneExist:
            case kPhoneUnLoginExist:
                return "/baseapi/base/account/phone/exist";
            case kVerifyCodeV2:
                return "/baseapi/base/account/vcode/login/regist/get";
            case kLoginRegisterV2:
                return "/baseapi/base/account/v2/login";
            case kLoginCode:
                return "/baseapi/base/account/code/login";
            case kWeixinLoginV2:
                return "/baseapi/base/account/thirdparty/v2/weixin/login";
            case kBindFlashPhone:
                return "/baseapi/base/account/thirdparty/flash/phone/loginbind";
            case kBindMessage:
                return "/baseapi/base/account/thirdparty/phone/loginbind";
            case kLoginUID:
                return "/baseapi/base/account/login/uidcode";
            case kLoginFlash:
                return "/baseapi/base/account/thirdparty/flash/phone/login";
            case kQQLogin:
                return "/baseapi/base/account/thirdparty/v2/qq/login";
            case kLineLogin:
                return "/baseapi/base/account/thirdparty/line/atk/login";
            case kFacebookLogin:
                return "/baseapi/base/account/thirdparty/facebook/atk/login";
            case kGoogleLogin:
                return "/baseapi/base/account/thirdparty/google/jwt/login";
            case kCheckEmailExist:
                return "/baseapi/base/account/email/exist";
            case kResetPasswordByEmail:
                return  "/baseapi/base/account/email/reset_password";
            case kEmailLogin:
                return "/baseapi/base/account/email/login";
            case kEmailRegister:
                return "/baseapi/base/account/email/register";
            case kCheckEmailVerifyCode:
                return "/baseapi/base/account/email/vcode/check";
            case kEmailVerifyCode:
                return "/baseapi/base/account/email/vcode/get";
            case KUpdateAgeLevel:
                return "/account/update_agelevel";
        }
        // Reached only for a constant without a case. Java also requires a return here, because a
        // switch statement over an enum is not treated as exhaustive.
        return null;
    }
}
