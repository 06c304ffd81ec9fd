package com.obvalia.login;

import account.CaptchaTask;

import java.io.Serializable;

/**
 * What the phone number pages hand to the verify code page ("option" of the route
 * "/account/register/phone/verifycode"): the country code, the phone, the password typed (may be
 * empty), the kind of verify code, and whether a picture code is needed.
 */
public class RequestParams implements Serializable {
    private String code;
    private String phone;
    private String password;
    private CaptchaTask.CaptchaType verifyCodeType;
    private boolean needPictureCode;
    private long pictureCodeId;
    private String pictureCodeUrl;

    public RequestParams(String code, String phone, String password, CaptchaTask.CaptchaType verifyCodeType) {
        this.code = code;
        this.phone = phone;
        this.password = password;
        this.verifyCodeType = verifyCodeType;
    }

    public void setPicCode(boolean needPictureCode, long pictureCodeId, String pictureCodeUrl) {
        this.needPictureCode = needPictureCode;
        this.pictureCodeId = pictureCodeId;
        this.pictureCodeUrl = pictureCodeUrl;
    }

    public void setVerifyInfo(boolean needPictureCode, long pictureCodeId, String pictureCodeUrl) {
        setPicCode(needPictureCode, pictureCodeId, pictureCodeUrl);
    }

    public String getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public CaptchaTask.CaptchaType getVerifyCodeType() {
        return verifyCodeType;
    }

    public boolean isNeedPictureCode() {
        return needPictureCode;
    }

    public long getPictureCodeId() {
        return pictureCodeId;
    }

    public String getPictureCodeUrl() {
        return pictureCodeUrl;
    }
}
