/*
 * Carries a user's VIP membership record as a read-only bean of private fields for status flags,
 * amounts and order data, each exposed through exactly one getter. No constructor or setter is
 * declared, so every field keeps its Java default of 0, false or null unless something outside the
 * class writes it. On a fresh instance every is-getter returns false and every numeric getter
 * returns 0.
 */
package cn.obvalia.talk.ui.moments.model.podcast;

//VIP信息
public class VipInfo {
    /**
     * Numeric fields are returned exactly as stored with no range or unit checks, so any
     * conversion is left to the caller.
     */
    private long deadline;
    private long cate;
    private boolean isvip;
    private boolean isforevervip;

    private long expiry;
    private long flag;
    private boolean isexpiryvip;
    private boolean issend7daysvip;
    private boolean issend21daysvip;
    private boolean isbuyyearvip;
    private boolean isbuymonthlyvip;
    private boolean isbuyhalfyearvip;
    private boolean isbuymonthvip;
    private boolean isbuyforevervip;

    private boolean issendvipbyvipcode;
    private boolean issendvipbycurriculum;
    private boolean isauthteachervip;
    /**
     * usedvipcode and reason are the only reference-typed fields, so getUsedvipcode and getReason
     * are the only getters that can return null.
     */
    private String usedvipcode;
    private long usedcoupon;

    private long uid;
    private long cost;
    private long coupon;
    private long ct;
    private long ut;
    private long orderid;
    private long src;
    private long subcate;
    private String reason;

    public long getCate() {
        return cate;
    }

    public long getCost() {
        return cost;
    }

    public long getCoupon() {
        return coupon;
    }

    public long getCt() {
        return ct;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getExpiry() {
        return expiry;
    }

    public long getFlag() {
        return flag;
    }

    public long getOrderid() {
        return orderid;
    }

    public String getReason() {
        return reason;
    }

    public long getSrc() {
        return src;
    }

    public long getSubcate() {
        return subcate;
    }

    public long getUid() {
        return uid;
    }

    public long getUsedcoupon() {
        return usedcoupon;
    }

    public String getUsedvipcode() {
        return usedvipcode;
    }

    public long getUt() {
        return ut;
    }

    /**
     * Boolean getters put is before the whole field name, giving isIsvip for isvip, unlike the get
     * prefix used for the numeric and String fields.
     */
    public boolean isIsauthteachervip() {
        return isauthteachervip;
    }

    public boolean isIsbuyforevervip() {
        return isbuyforevervip;
    }

    public boolean isIsbuyhalfyearvip() {
        return isbuyhalfyearvip;
    }

    public boolean isIsbuymonthlyvip() {
        return isbuymonthlyvip;
    }

    public boolean isIsbuymonthvip() {
        return isbuymonthvip;
    }

    public boolean isIsbuyyearvip() {
        return isbuyyearvip;
    }

    public boolean isIsexpiryvip() {
        return isexpiryvip;
    }

    public boolean isIsforevervip() {
        return isforevervip;
    }

    public boolean isIssend21daysvip() {
        return issend21daysvip;
    }

    public boolean isIssend7daysvip() {
        return issend7daysvip;
    }

    public boolean isIssendvipbycurriculum() {
        return issendvipbycurriculum;
    }

    public boolean isIssendvipbyvipcode() {
        return issendvipbyvipcode;
    }

    public boolean isIsvip() {
        return isvip;
    }
}
