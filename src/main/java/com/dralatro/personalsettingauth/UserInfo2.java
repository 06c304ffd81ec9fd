/*
 * Holds the account fields returned by a member login: uid, email, mobile, access token, its
 * expiry and avatar. fromJson builds an instance from a JSON string, and the getters and setters
 * read and replace single fields.
 */
package com.dralatro.personalsettingauth;

import android.text.TextUtils;

import org.json.JSONObject;

class UserInfo2 {

    private String uid;
    private String email;
    private String mobile;
    private String accessToken;
    private int    accessExpire;

    private String avatar;

    /**
     * Never returns null. For null or empty input, or text that is not a JSON object, it returns
     * an instance whose strings are null and whose expiry is 0, because the JSONObject constructor
     * throws before any setter runs. For a parsed object, missing string keys become an empty
     * string, and a missing or non-numeric access_expire becomes 0.
     */
    public static UserInfo2 fromJson(String json) {
        final UserInfo2 info = new UserInfo2();

        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject obj = new JSONObject(json);
                info.setUid(obj.optString("uid"));
                info.setUsername(obj.optString("username"));
                info.setEmail(obj.optString("email"));
                info.setMobile(obj.optString("mobile"));
                info.setForbidden(obj.optString("forbidden"));
                info.setAccessToken(obj.optString("access_token"));
                info.setAccessExpire(obj.optInt("access_expire"));
                info.setAvatar(obj.optString("avatar"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public int getAccessExpire() {
        return accessExpire;
    }

    public void setAccessExpire(int accessExpire) {
        this.accessExpire = accessExpire;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setForbidden(String forbidden) { }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) { }

}
