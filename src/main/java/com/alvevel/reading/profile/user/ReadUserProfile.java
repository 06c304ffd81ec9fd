/*
 * Holds a full user profile: counters, flags and nested experience, flower, level badge, VIP, card
 * and IP-region data, on top of UserInfo2. Fields carry Gson names for Gson mapping, while parse
 * fills the same fields by hand from a JSONObject. parse accepts base user fields either nested
 * under "userinfo" or at the top level. setExp merges missing values from the current experience
 * and posts a change event. setVipInfo hands control to UserProfileManager. ProfileModelProvider
 * exposes the class under the route "/profile/user_profile".
 */
package com.alvevel.reading.profile.user;

import android.content.Context;

import androidx.annotation.Keep;

import app.chat.group.GroupInfo;
import app.picture.CardItem;
import app.picture.UserInfo2;
import app.route.model.RouteModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.reading.profile.achievement.AchievementBadge;
import com.alvevel.reading.profile.achievement.ExpInfo;
import com.alvevel.reading.profile.achievement.FlowerInfo;
import com.google.gson.annotations.SerializedName;
import com.obvalia.utils.EventMessage;

import h.c.a.exchange.model.ExchangeEvent;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

@Keep
public class ReadUserProfile extends UserInfo2 implements Serializable {

    /**
     * USER_LEVEL_NORMAL, whose value is 0, also serves as the lower bound in photoCountString.
     */
    public static final int USER_LEVEL_NORMAL = 0;
    public static final int USER_LEVEL_VIP = 1;
    public static final int INFINITE_DAYS = -1;

    @SerializedName("colleccount")
    private int mCollecCount;
    @SerializedName("productcount")
    private int mProductCount;
    @SerializedName("livecn")
    private int mLiveCount;
    @SerializedName("selflivecn")
    private int mSelfLiveCn;
    @SerializedName("fanscount")
    private int mFansCount;
    @SerializedName("followcount")
    private int mFollowCount;
    @SerializedName("playcount")
    private int mPlayCount;
    @SerializedName("likecount")
    private int mLikeCount;
    @SerializedName("isfollow")
    private boolean mIsFollow;
    @SerializedName("photocount")
    private int mPhotoCount;
    @SerializedName("classcount")
    private int mClassCount;
    @SerializedName("expinfo")
    private ExpInfo mExp = new ExpInfo();
    @SerializedName("scoredays")
    private int mScoreDays;
    @SerializedName("flowerinfo")
    private FlowerInfo mFlower = new FlowerInfo();
    @SerializedName("levelinfo")
    private AchievementBadge mLevel = new AchievementBadge();
    @SerializedName("userlevel")
    private int mUserLevel;
    @SerializedName("isblack")
    private boolean mIsBlack;
    @SerializedName("isbindwechat")
    private boolean mIsBindWechat;
    @SerializedName("sellcn")
    private int mSellCn;
    @SerializedName("isofficialkid")
    private boolean mIsOfficialKid;
    @SerializedName("isschoolteacher")
    private boolean mIsSchoolTeacher;
    @SerializedName("ipRegionInfo")
    public IpRegionInfo ipRegionInfo = new IpRegionInfo();

    @SerializedName("vipinfo")
    private VipInfo mVipInfo = new VipInfo();
    @SerializedName("lv_info")
    private CardItem mLvInfo = new CardItem();

    @SerializedName("lv_info_opaque")
    private CardItem mLvInfoOP = new CardItem();

    /**
     * Has no serialized name and is not filled by parse. Only setGroups changes it.
     */
    private ArrayList<GroupInfo> mGroups = new ArrayList<>();

    public ReadUserProfile(UserInfo2 userInfo2) {
        // Copies the base user fields through the UserInfo2 copy constructor. Profile fields keep
        // their defaults.
        super(userInfo2);
    }

    public ReadUserProfile() {

    }

    public int getClassCount() {
        return mClassCount;
    }

    public int getCollecCount() {
        return mCollecCount;
    }

    public ExpInfo getExp() {
        return mExp;
    }

    public int getFansCount() {
        return mFansCount;
    }

    public FlowerInfo getFlower() {
        return mFlower;
    }

    public ArrayList<GroupInfo> getGroups() {
        return mGroups;
    }

    public boolean getIsBindWechat() {
        return mIsBindWechat;
    }

    public boolean getIsBlack() {
        return mIsBlack;
    }

    public boolean getIsOfficialKid() {
        return mIsOfficialKid;
    }

    public boolean getIsSchoolTeacher() {
        return mIsSchoolTeacher;
    }

    public AchievementBadge getLevel() {
        return mLevel;
    }

    public int getLiveCount() {
        return mLiveCount;
    }

    @Override
    public CardItem getLvInfo() {
        return mLvInfo;
    }

    public CardItem getLvOpInfo() {
        return mLvInfoOP;
    }

    public int getProductCount() {
        return mProductCount;
    }

    public int getSelfLiveCn() {
        return mSelfLiveCn;
    }

    public int getSellCn() {
        return mSellCn;
    }

    public int getUserLevel() {
        return mUserLevel;
    }

    public VipInfo getVipInfo() {
        return mVipInfo;
    }

    public int getmFollowCount() {
        return mFollowCount;
    }

    public int getmLikeCount() {
        return mLikeCount;
    }

    public int getmPlayCount() {
        return mPlayCount;
    }

    public int getmScoreDays() {
        return mScoreDays;
    }

    public boolean ismIsFollow() {
        return mIsFollow;
    }

    /**
     * Shows the photo count plus one. 0 photos gives "1", 98 gives "99", 99 or more gives "99+",
     * and a total of 0 or less gives "0".
     */
    public String photoCountString() {
        int totalCount = mPhotoCount + 1;
        if (totalCount <= USER_LEVEL_NORMAL) {
            return "0";
        }

        if (totalCount > 99) {
            return "99+";
        }

        return String.valueOf(totalCount);
    }

    public void setClassCount(int classCount) {
        this.mClassCount = classCount;
    }

    public void setCollecCount(int collecCount) {
        this.mCollecCount = collecCount;
    }

    /**
     * A null argument is ignored, and an equal one changes nothing. A zero action or delta in the
     * new value is taken from the current experience first; for example, a current delta of 5 and
     * an incoming delta of 0 gives the incoming object a delta of 5. The argument object itself is
     * modified and stored.
     */
    public void setExp(ExpInfo expInfo) {
        if (expInfo == null) {
            return;
        }
        if (this.mExp == null || !this.mExp.equals(expInfo)) {
            if (expInfo.getAction() == 0) {
                expInfo.setAction(mExp.getAction());
            }

            if (expInfo.getDelta() == 0) {
                expInfo.setDelta(mExp.getDelta());
            }
            this.mExp = expInfo;
            EventMessage message = new EventMessage(ExchangeEvent.ExpChanged);
            message.setPayload(expInfo);
            // Subscribers on the default greenrobot EventBus receive an EventMessage of type
            // ExpChanged that carries the new ExpInfo.
            de.greenrobot.event.EventBus.getDefault().post(message);
        }
    }

    public void setFansCount(int fansCount) {
        this.mFansCount = fansCount;
    }

    public void setGroups(ArrayList<GroupInfo> groups) {
        this.mGroups = groups;
    }

    public void setIsBlack(boolean isBlack) {
        this.mIsBlack = isBlack;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.mVipInfo = vipInfo;
        // UserProfileManager.onAccountChanged refreshes the profile only when the session is not
        // logged in.
        UserProfileManager.getInstance().onAccountChanged();
    }

    public void setmFollowCount(int followCount) {
        this.mFollowCount = followCount;
    }

    public void setmIsFollow(boolean isFollow) {
        this.mIsFollow = isFollow;
    }

    public void setmLikeCount(int likeCount) {
        this.mLikeCount = likeCount;
    }

    public void setmPlayCount(int playCount) {
        this.mPlayCount = playCount;
    }

    public void setmProductCount(int mProductCount) {
        this.mProductCount = mProductCount;
    }

    @Override
    public ReadUserProfile parse(JSONObject jsonObject) {
        // Only the base fields come from "userinfo". Every counter below is read from the outer
        // object, with missing ints giving 0 and missing booleans false.
        if (jsonObject.has("userinfo")) {
            super.parse(jsonObject.optJSONObject("userinfo"));
        } else {
            super.parse(jsonObject);
        }

        this.mCollecCount = jsonObject.optInt("colleccount");
        this.mProductCount = jsonObject.optInt("productcount");
        this.mLiveCount = jsonObject.optInt("livecn");
        this.mSelfLiveCn = jsonObject.optInt("selflivecn");
        this.mFansCount = jsonObject.optInt("fanscount");
        this.mFollowCount = jsonObject.optInt("followcount");
        this.mPlayCount = jsonObject.optInt("playcount");
        this.mLikeCount = jsonObject.optInt("likecount");
        this.mIsFollow = jsonObject.optBoolean("isfollow");
        this.mPhotoCount = jsonObject.optInt("photocount");
        this.mClassCount = jsonObject.optInt("classcount");
        this.mScoreDays = jsonObject.optInt("scoredays");
        this.mUserLevel = jsonObject.optInt("userlevel");
        this.mIsBlack = jsonObject.optBoolean("isblack", false);
        this.mIsBindWechat = jsonObject.optBoolean("isbindwechat");
        this.mSellCn = jsonObject.optInt("sellcn");
        mIsOfficialKid = jsonObject.optBoolean("isofficialkid");
        mIsSchoolTeacher = jsonObject.optBoolean("isschoolteacher");

        // optJSONObject gives null for a missing key. The nested parsers receive that null and
        // fill their existing objects.
        JSONObject jsonObjectExp = jsonObject.optJSONObject("expinfo");
        mExp.parseJson(jsonObjectExp);

        JSONObject jsonObjectFlower = jsonObject.optJSONObject("flowerinfo");
        mFlower.parseJson(jsonObjectFlower);

        JSONObject jsonObjectLevel = jsonObject.optJSONObject("levelinfo");
        mLevel.fillFromJson(jsonObjectLevel);

        JSONObject ipRegionInfo = jsonObject.optJSONObject("ipRegionInfo");
        // Without the key, the previous IpRegionInfo stays. With it, Gson builds a new object.
        if (ipRegionInfo != null) {
            this.ipRegionInfo = JsonUtil.fromJson(ipRegionInfo.toString(), IpRegionInfo.class);
        }

        JSONObject jsonObjectVip = jsonObject.optJSONObject("vipinfo");
        mVipInfo.parseJson(jsonObjectVip);

        JSONObject lvInfo = jsonObject.optJSONObject("lv_info");
        mLvInfo.parse(lvInfo);

        JSONObject lvInfoOP = jsonObject.optJSONObject("lv_info_opaque");
        mLvInfoOP.parse(lvInfoOP);

        // Returns this object so the call can be chained.
        return this;
    }

    @Route(path = "/profile/user_profile")
    public static class ProfileModelProvider implements RouteModel {
        @Override
        public Class getModelClass() {
            return ReadUserProfile.class;
        }

        @Override
        public void init(Context context) {

        }
    }
}
