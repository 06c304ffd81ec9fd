/*
 * Builds a VIP learning report from a JSON object by hand, reading a few top-level counts and then
 * a nested learn_report object key by key. Because the keys are named inside fromJson, the field
 * names need not match them. Apart from setCouponNum, every value is fixed once fromJson returns.
 */
package com.alvevel.reading.app.homev2.mine.model;

import org.json.JSONObject;

public class VipLearnReport {

    /**
     * has_return_fee 是否已领取返费
     * shell_num 贝壳数量
     * coupon_num 优惠券数量
     *
     * vip_category  vip分类
     * vip_user_percent vip购买用户比例
     * vip_aver_read_num vip用户平均拓展周读量
     * vip_aver_amount_saved vip全年平均节省
     * user_vip_expired_day 用户vip时间
     * user_read_num 用户拓展周读量
     * user_total_vip_day 用户累计vip时间
     * user_amount_saved 用户累计节省
     * report_route 学习报告跳转链接
     */

    private int vipCategory;
    private int vipUserPercent;
    private int vipAverReadNum;
    private int vipAverAmountSaved;
    private long userVipExpiredDay;
    private int userReadNum;
    private int userTotalVipDay;
    private int userAmountSaved ;
    private int hasReturnFee;
    private String reportRoute;
    private long shellNum;
    private int couponNum;

    /**
     * json must not be null. Missing keys fall back to the opt defaults: 0 for numbers and an
     * empty string for report_route.
     */
    public static VipLearnReport fromJson(JSONObject json){
        VipLearnReport info = new VipLearnReport();
        info.hasReturnFee = json.optInt("has_return_fee");
        // Read as a long, so a count beyond int range still fits.
        info.shellNum = json.optLong("shell_num");
        info.couponNum = json.optInt("coupon_num");

        // An absent or non-object learn_report is replaced by an empty object, so each report
        // field below takes its default instead of throwing.
        JSONObject reportJson = json.optJSONObject("learn_report");
        if (reportJson == null) {
            reportJson = new JSONObject();
        }
        info.vipCategory = reportJson.optInt("vip_category");
        info.vipUserPercent = reportJson.optInt("vip_user_percent");
        info.vipAverReadNum = reportJson.optInt("vip_aver_read_num");
        info.vipAverAmountSaved = reportJson.optInt("vip_aver_amount_saved");
        // Read as a long, unlike the other report values, which are ints.
        info.userVipExpiredDay = reportJson.optLong("user_vip_expired_day");
        info.userReadNum = reportJson.optInt("user_read_num");
        info.userTotalVipDay = reportJson.optInt("user_total_vip_day");
        info.userAmountSaved = reportJson.optInt("user_amount_saved");
        info.reportRoute = reportJson.optString("report_route");
        return info;

    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getHasReturnFee() {
        return hasReturnFee;
    }

    public String getReportRoute() {
        return reportRoute;
    }

    public long getShellNum() {
        return shellNum;
    }

    public int getUserAmountSaved() {
        return userAmountSaved;
    }

    public int getUserReadNum() {
        return userReadNum;
    }

    public int getUserTotalVipDay() {
        return userTotalVipDay;
    }

    public long getUserVipExpiredDay() {
        return userVipExpiredDay;
    }

    public int getVipAverAmountSaved() {
        return vipAverAmountSaved;
    }

    public int getVipAverReadNum() {
        return vipAverReadNum;
    }

    public int getVipCategory() {
        return vipCategory;
    }

    public int getVipUserPercent() {
        return vipUserPercent;
    }

    /**
     * The only setter; it lets the coupon count be changed after parsing.
     */
    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }
}
