/*
 * Carries one coupon's data as plain fields with a getter and setter for each, and no logic of its
 * own. VipActivityInfo reads status and balance from an activity's first coupon: when status is 7,
 * balance is subtracted from the package price before formatting, so balance is taken in the same
 * cents unit as that price.
 */
package com.alvevel.reading.app.homev2.mine.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so the
 * snake_case field names survive as written.
 */
@Keep
public class VipCouponDetail {

    //该值为优惠券的余额
    private int balance;
    //优惠券配置ID
    private long couponCfgId;
    //优惠券标题
    private String couponTitle;
    //优惠券过期时间
    private long coupon_ddl_end_time;
    /**
     * coupon_ddl_flag and coupon_ddl_onlyday are plain ints passed in and out unchanged; the end
     * time beside them is a long while coupon_ddl_start_time is an int.
     */
    private int coupon_ddl_flag;
    private int coupon_ddl_onlyday;
    /**
     * 优惠券生效时间
     */
    private int coupon_ddl_start_time;
    //优惠券id
    private long coupon_id;
    /**
     * 优惠券过期时间
     */
    private int expire;
    /**
     * given_num and total_num are independent counts; nothing here keeps one within the other.
     */
    private int given_num;
    /**
     * 优惠券点击后跳转得链接
     */
    private String jumpUrl;
    private int minstd;
    /**
     * 优惠券适用包id
     */
    private List<Long> package_ids;
    /**
     * 优惠券生效时间
     */
    private int start_time;
    /**
     * 优惠券状态
     */
    private int status;
    private int total_num;
    /**
     * Stored as a long, as are couponCfgId and coupon_id.
     */
    private long usageActivityId;
    /**
     * 优惠券描述
     */
    private String usageDesc;

    /**
     * Subtracted from the price in getFormatPrice when status is 7, with no lower bound: a balance
     * of 500 against a price of 300 formats as '-2'.
     */
    public int getBalance() {
        return balance;
    }

    public long getCouponCfgId() {
        return couponCfgId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public long getCoupon_ddl_end_time() {
        return coupon_ddl_end_time;
    }

    public int getCoupon_ddl_flag() {
        return coupon_ddl_flag;
    }

    public int getCoupon_ddl_onlyday() {
        return coupon_ddl_onlyday;
    }

    public int getCoupon_ddl_start_time() {
        return coupon_ddl_start_time;
    }

    public long getCoupon_id() {
        return coupon_id;
    }

    public int getExpire() {
        return expire;
    }

    public int getGiven_num() {
        return given_num;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getMinstd() {
        return minstd;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this coupon; it is
     * null when never set.
     */
    public List<Long> getPackage_ids() {
        return package_ids;
    }

    public int getStart_time() {
        return start_time;
    }

    /**
     * VipActivityInfo.getFormatPrice applies the balance only when this returns 7.
     */
    public int getStatus() {
        return status;
    }

    public int getTotal_num() {
        return total_num;
    }

    public long getUsageActivityId() {
        return usageActivityId;
    }

    public String getUsageDesc() {
        return usageDesc;
    }

    /**
     * Setters do no validation; any value is stored as given.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCouponCfgId(long couponCfgId) {
        this.couponCfgId = couponCfgId;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public void setCoupon_ddl_end_time(long coupon_ddl_end_time) {
        this.coupon_ddl_end_time = coupon_ddl_end_time;
    }

    public void setCoupon_ddl_flag(int coupon_ddl_flag) {
        this.coupon_ddl_flag = coupon_ddl_flag;
    }

    public void setCoupon_ddl_onlyday(int coupon_ddl_onlyday) {
        this.coupon_ddl_onlyday = coupon_ddl_onlyday;
    }

    public void setCoupon_ddl_start_time(int coupon_ddl_start_time) {
        this.coupon_ddl_start_time = coupon_ddl_start_time;
    }

    public void setCoupon_id(long coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setGiven_num(int given_num) {
        this.given_num = given_num;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMinstd(int minstd) {
        this.minstd = minstd;
    }

    /**
     * Stores the given reference as is, so later changes to the caller's list show through.
     */
    public void setPackage_ids(List<Long> package_ids) {
        this.package_ids = package_ids;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public void setUsageActivityId(long usageActivityId) {
        this.usageActivityId = usageActivityId;
    }

    public void setUsageDesc(String usageDesc) {
        this.usageDesc = usageDesc;
    }
}
