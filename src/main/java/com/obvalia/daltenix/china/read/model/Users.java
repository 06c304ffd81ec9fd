/*
 * Describes one person's profile. It holds names (name, enname and a Fullname object from the
 * detail beans package), avatar references, an intro audio reference with its length, birthday and
 * other long values, and several int classification fields. Every field has a plain getter and
 * setter that copy the value with no checks or conversion. Strings and fullname start as null,
 * numbers at 0 and iseligible at false. A caller that shows a name or avatar must therefore allow
 * for any of them being missing.
 */
package com.obvalia.daltenix.china.read.model;

import androidx.annotation.Keep;

import com.obvalia.daltenix.china.detail.beans.Fullname;

@Keep
public class Users {
    private String audiobrief; // 介绍音频
    private int audiolength; // 介绍音频时长
    private String avatar;
    private long birthday; // 出生日期， 时间戳
    private int cate;
    private String country; //  国家
    private long ct; // 创建时间
    private String enname;
    /**
     * Only a reference is kept, so changes made later through the same Fullname object show up
     * here.
     */
    private Fullname fullname; // 姓名
    private int gender; // 性别
    private int gov;
    /**
     * gov and govold are independent ints, and setting one never updates the other.
     */
    private int govold;
    private long id;
    private boolean iseligible;
    private String juniortitle;
    private String name;
    /**
     * origavatar and avatar are separate strings, and neither is filled in from the other.
     */
    private String origavatar;
    private int regtype;
    private String rmk;
    /**
     * rt is a long, like ct and birthday, but no conversion is done among them.
     */
    private long rt;
    private String sign; // 签名
    private int source;
    private int state;
    private String title;


    public String getAudiobrief() {
        return audiobrief;
    }

    public int getAudiolength() {
        return audiolength;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public int getCate() {
        return cate;
    }

    public String getCountry() {
        return country;
    }

    public long getCt() {
        return ct;
    }

    public String getEnname() {
        return enname;
    }

    public Fullname getFullname() {
        return fullname;
    }

    public int getGender() {
        return gender;
    }

    public int getGov() {
        return gov;
    }

    public int getGovold() {
        return govold;
    }

    public long getId() {
        return id;
    }

    /**
     * Uses a get prefix for a boolean, matching ListenExt's style rather than ReadItem's is
     * prefix.
     */
    public boolean getIseligible() {
        return iseligible;
    }

    public String getJuniortitle() {
        return juniortitle;
    }

    public String getName() {
        return name;
    }

    public String getOrigavatar() {
        return origavatar;
    }

    public int getRegtype() {
        return regtype;
    }

    public String getRmk() {
        return rmk;
    }

    public long getRt() {
        return rt;
    }

    public String getSign() {
        return sign;
    }

    public int getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setAudiobrief(String audiobrief) {
        this.audiobrief = audiobrief;
    }

    public void setAudiolength(int audiolength) {
        this.audiolength = audiolength;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setFullname(Fullname fullname) {
        this.fullname = fullname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGov(int gov) {
        this.gov = gov;
    }

    public void setGovold(int govold) {
        this.govold = govold;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIseligible(boolean iseligible) {
        this.iseligible = iseligible;
    }

    public void setJuniortitle(String juniortitle) {
        this.juniortitle = juniortitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigavatar(String origavatar) {
        this.origavatar = origavatar;
    }

    public void setRegtype(int regtype) {
        this.regtype = regtype;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    public void setRt(long rt) {
        this.rt = rt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
