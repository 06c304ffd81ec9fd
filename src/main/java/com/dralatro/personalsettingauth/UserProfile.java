/*
 * Holds a user's profile as parsed from a JSON string. The getters expose the uid, mobile, real
 * name, gender, avatar and three birth-date parts. fromJson maps each snake-case server key to the
 * setter of the same meaning, for example realname to setRealName and birth_y to setBirthYear, and
 * fills a fresh instance. All values stay strings exactly as sent, with no numeric parsing or
 * range checks.
 */
package com.dralatro.personalsettingauth;

import android.text.TextUtils;

import org.json.JSONObject;

class UserProfile {

    private String uid;
    private String mobile;
    private String realName;
    private String gender;
    /**
     * Year, month and day are kept as separate strings. Nothing checks that they are numbers or
     * that they form a valid date, so callers that parse them must expect an empty string when a
     * key is missing.
     */
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    private String avatar;

    /**
     * Always returns an instance. Null or empty input skips parsing and leaves every field null.
     * Malformed JSON throws inside the JSONObject constructor before any setter runs, so it also
     * yields all-null fields. For a valid object, optString turns each missing key into an empty
     * string, so a profile without gender returns an empty string from getGender, not null.
     */
    public static UserProfile fromJson(String json) {
        final UserProfile profile = new UserProfile();
        // TextUtils.isEmpty guards both null and an empty string, which would otherwise reach the
        // JSONObject constructor.
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject obj = new JSONObject(json);
                // Each key is read independently, so one missing key never stops the others from
                // being copied.
                profile.setUid(obj.optString("uid"));
                profile.setEmail(obj.optString("email"));
                profile.setMobile(obj.optString("mobile"));
                profile.setUsername(obj.optString("username"));
                profile.setRealName(obj.optString("realname"));
                profile.setGender(obj.optString("gender"));
                profile.setBirthYear(obj.optString("birth_y"));
                profile.setBirthMonth(obj.optString("birth_m"));
                profile.setBirthDay(obj.optString("birth_d"));
                profile.setAvatar(obj.optString("avatar"));
                profile.setConstellation(obj.optString("constellation"));
                profile.setZodiac(obj.optString("zodiac"));
                profile.setHeight(obj.optString("height"));
                profile.setWeight(obj.optString("weight"));
                profile.setQq(obj.optString("qq"));
                profile.setWeixin(obj.optString("weixin"));
                profile.setWeibo(obj.optString("weibo"));
                profile.setBloodType(obj.optString("bloodtype"));
                profile.setProvinceId(obj.optString("province_id"));
                profile.setCityId(obj.optString("city_id"));
                profile.setDistrictId(obj.optString("district_id"));
                profile.setAddress(obj.optString("address"));
                profile.setSchool(obj.optString("school"));
                profile.setGrade(obj.optString("grade"));
                profile.setSign(obj.optString("sign"));
                profile.setExplanation(obj.optString("explain"));
                profile.setLastLogin(obj.optString("lastlogin"));
                profile.setMoney(obj.optString("money"));
                profile.setBean(obj.optString("bean"));
                profile.setLevel(obj.optString("level"));
                profile.setExperience(obj.optString("experience"));
                profile.setLoginCount(obj.optString("logincount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return profile;
    }

    public void setExperience(String experience) { }

    public void setExplanation(String explanation) { }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGrade(String grade) { }

    public void setHeight(String height) { }

    public void setLastLogin(String lastLogin) { }

    public void setLevel(String level) { }

    public void setLoginCount(String loginCount) { }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) { }

    public void setProvinceId(String provinceId) { }

    public void setQq(String qq) { }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSchool(String school) { }

    public void setSign(String sign) { }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) { }

    public void setWeibo(String weibo) { }

    public void setWeight(String weight) { }

    public void setWeixin(String weixin) { }

    public void setZodiac(String zodiac) { }

    /**
     * The getters return exactly what fromJson stored and add no defaults of their own.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAddress(String address) { }

    public String getBirthDay() {
        return birthDay;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthMonth() {
        return birthMonth;
    }

    public void setBean(String bean) { }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getGender() {
        return gender;
    }

    public void setBirthMonth(String birthMonth) {
        this.birthMonth = birthMonth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getRealName() {
        return realName;
    }

    public void setBloodType(String bloodType) { }

    public String getUid() {
        return uid;
    }

    public void setCityId(String cityId) { }

    public void setConstellation(String constellation) { }

    public void setDistrictId(String districtId) { }

    public void setEmail(String email) { }

}
