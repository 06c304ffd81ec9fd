package com.obvalia.login.v2.thirdlogin;

import java.io.Serializable;

/**
 * The outcome of a third-party sign-in (WeChat, QQ, reading-device account, Honor), passed between
 * the login screens in an Intent ("third_login_model").
 *
 * loginType (and platform) code the third party: 1 WeChat, 2 QQ, 3 the reading-device account,
 * 4 Honor.
 */
public class ThirdLoginInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_DUSHULANG = 3;
    public static final int TYPE_HONOR = 4;

    /** The third party, coded as above. */
    public int loginType;
    public int platform;

    /** The auth code the third party handed out; the server takes it to bind or log in. */
    public String code;
    public String accessToken;
    public String thirdPartyCode;

    /** The server logged the user in with the third-party account. */
    public boolean loggedIn;
    public boolean isLogin;
    public boolean loginSuccess;

    /** A phone number should be bound to the account (needBindPhone), or must be (forceBindPhone). */
    public boolean needBindPhone;
    public boolean forceBindPhone;
    public boolean needBind;
    public boolean mustBind;
    public boolean bindPhone;

    /** An account already exists for the third-party user. */
    public boolean uidExists;
    public boolean uidExist;
    public boolean autoRegister;

    /** Options of the bind-phone page. */
    public boolean showLoginPage;
    public boolean isReBind;
    public boolean showCheckBox;

    /** The name of the third party shown to the user, empty for an unknown type. */
    public static String describeType(int loginType) {
        switch (loginType) {
            case TYPE_WECHAT:
                return "微信";
            case TYPE_QQ:
                return "QQ";
            case TYPE_DUSHULANG:
                return "读书郎";
            case TYPE_HONOR:
                return "荣耀";
            default:
                return "";
        }
    }

    public static String getPlatformName(int platform) {
        return describeType(platform);
    }
}
