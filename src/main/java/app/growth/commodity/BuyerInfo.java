/*
 * Holds one buyer record, the buyer's uid and purchase time, filled from a JSON object by
 * fillFromJson; getUid and getUserId return the same uid.
 */
package app.growth.commodity;

import org.json.JSONObject;

public class BuyerInfo {
    private long createTime;//购买时间
    private long uid;

    public long getCreateTime() {
        return createTime;
    }

    public long getUid() {
        return uid;
    }

    /**
     * The buyer's user id; the same as getUid.
     */
    public long getUserId() {
        return uid;
    }

    /**
     * A missing or non-numeric "uid" or "ct" becomes 0 through optLong.
     */
    public void fillFromJson(JSONObject jsonObject) {
        long commodityId = jsonObject.optLong("commodityid");
        uid = jsonObject.optLong("uid");
        createTime = jsonObject.optLong("ct");
        long totalCount = jsonObject.optLong("sellcount");
    }

}
