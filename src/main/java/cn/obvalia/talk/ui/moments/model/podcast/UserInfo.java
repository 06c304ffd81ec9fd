/*
 * Serializable user record for the moments lists and details, carrying id, name, avatar and its
 * decorations, VIP state, follow state and the level card. Gson fills lvInfo from the lv_info key,
 * the only field whose name differs from its key. Java serialization of a UserInfo also writes its
 * CardItem, which must then be Serializable itself or be null.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.picture.CardItem;

/**
 * A user as the podcast (moments) lists and details carry it. Fields are named after the JSON
 * keys; a missing key leaves id 0, the flags false and the texts null.
 */
public class UserInfo implements Serializable {

    private long id;

    private String name;

    private String avatar;

    private String pendanturl;

    private String dynamicurl;

    /**
     * vipbiztype and isvip come from separate keys; nothing here derives one from the other.
     */
    private int vipbiztype;

    private boolean isvip;

    private boolean isfollow;

    /**
     * SerializedName maps the JSON key lv_info onto this camel-case field; without it Gson would
     * look for a key named lvInfo.
     */
    @SerializedName("lv_info")
    private CardItem lvInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPendanturl() {
        return pendanturl;
    }

    public void setPendanturl(String pendanturl) {
        this.pendanturl = pendanturl;
    }

    public String getDynamicurl() {
        return dynamicurl;
    }

    public void setDynamicurl(String dynamicurl) {
        this.dynamicurl = dynamicurl;
    }

    public int getVipbiztype() {
        return vipbiztype;
    }

    public void setVipbiztype(int vipbiztype) {
        this.vipbiztype = vipbiztype;
    }

    public boolean isIsvip() {
        return isvip;
    }

    public void setIsvip(boolean isvip) {
        this.isvip = isvip;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public CardItem getLvInfo() {
        return lvInfo;
    }

    public void setLvInfo(CardItem lvInfo) {
        this.lvInfo = lvInfo;
    }
}
