package com.alvevel.reading.profile.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.annotations.SerializedName;
import com.obvalia.utils.DateUtils2;

import app.route.model.RouteModel;
import app.player.model.PlayerStatus;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * VIP state. Gson fills it through the SerializedName keys, and parseJson reads the same keys, so
 * the two must be changed together.
 */
public class VipInfo implements Serializable, PlayerStatus {
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    @SerializedName("uid")
    private long uid;
    @SerializedName("cate")
    private int category;
    @SerializedName("expiry")
    private long expiry;
    @SerializedName("deadline")
    private long deadline;
    @SerializedName("ut")
    private long updateTime;

    @SerializedName("issend7daysvip")
    private boolean sentSevenDayVip;
    @SerializedName("issend21daysvip")
    private boolean sentTwentyOneDayVip;
    @SerializedName("isbuyyearvip")
    private boolean buyYearVip;
    @SerializedName("isforevervip")
    private boolean foreverVip;
    @SerializedName("isvip")
    private boolean vip;
    @SerializedName("vipbiztype")
    private int vipBizType;

    /**
     * The deadline is in seconds; multiplying by 1000 gives milliseconds, e.g. 1700000000 becomes
     * 1700000000000.
     */
    public String getDeadlineText() {
        return DateUtils2.formatDate(deadline * 1000, "-");
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isBuyYearVip() {
        return buyYearVip;
    }

    public boolean isForeverVip() {
        return foreverVip;
    }

    /**
     * A lifetime VIP is the forever VIP (isforevervip).
     */
    public boolean isLifetimeVip() {
        return foreverVip;
    }

    /**
     * A VIP whose business type is 3 (SVIP).
     */
    public boolean isSuperVip() {
        return vip && vipBizType == 3;
    }

    /**
     * True only for an ordinary VIP. A forever VIP returns false even when isvip is set.
     */
    public boolean isNormalVip() { return vip && !foreverVip; }

    /**
     * The isvip flag: true for any VIP, forever VIPs included.
     */
    public boolean isVip() {
        return vip;
    }

    /**
     * A VIP the user was given (the 7- or 21-day VIP sent to them) rather than bought.
     */
    public boolean isGift() {
        return vip && !foreverVip && (sentSevenDayVip || sentTwentyOneDayVip);
    }

    /**
     * Whole days left until the deadline, counting a started day as one; 0 once it has passed.
     */
    public int getExpireDays() {
        long left = deadline * 1000 - System.currentTimeMillis();
        if (left <= 0) {
            return 0;
        }
        return (int) ((left + DAY_MILLIS - 1) / DAY_MILLIS);
    }

    /**
     * 0 for a user who is not VIP, otherwise the VIP business type (1 VIP, 2 Chinese VIP, 3 SVIP).
     */
    public int getVipLevel() {
        return vip ? vipBizType : 0;
    }

    /**
     * The PlayerStatus methods expose VIP fields: isvip here, vipbiztype as progress and uid as
     * duration.
     */
    @Override
    public boolean isPlaying() {
        return vip;
    }

    @Override
    public int getProgress() {
        return vipBizType;
    }

    @Override
    public long getDuration() {
        return uid;
    }

    /**
     * A null object leaves every field unchanged. Otherwise every field is overwritten, and
     * missing keys become 0 or false.
     */
    public VipInfo parseJson(JSONObject ent) {
        if (ent == null) {
            return this;
        }

        this.uid = ent.optLong("uid");
        this.category = ent.optInt("cate", 0);
        this.expiry = ent.optLong("expiry");
        this.deadline = ent.optLong("deadline");
        this.updateTime = ent.optLong("ut");
        this.sentSevenDayVip = ent.optBoolean("issend7daysvip");
        this.sentTwentyOneDayVip = ent.optBoolean("issend21daysvip");
        this.buyYearVip = ent.optBoolean("isbuyyearvip");
        this.foreverVip = ent.optBoolean("isforevervip");
        this.vip = ent.optBoolean("isvip");
        this.vipBizType = ent.optInt("vipbiztype");
        return this;
    }

    /**
     * Registers VipInfo as a routed model class; init does nothing.
     */
    @Route(path = "/profile/vip_info")
    public static class VipInfoRouteService implements RouteModel {

        @Override
        public void init(Context context) {
        }

        @Override
        public Class getModelClass() {
            return VipInfo.class;
        }
    }
}
