/*
 * Paged query for an owner's commodity topics, built on ApiQuery. It sends the owner id, turns
 * each entry into a CommodityTopic, and reads the sold and total counts from the response
 * extension. When the owner is the signed-in account, it also passes the extension's "expinfo"
 * object to a FlowerInfo obtained through ARouter's "/profile/user" route.
 */
package app.growth.commodity;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiQuery;
import h.c.a.exchange.model.FlowerInfo;

import com.alvevel.business.app.AppHolder;

public class CommodityTopicListQuery extends ApiQuery<CommodityTopic> {
    private long ownerUid;// 拥有者id
    private int totalCount; // 可购买列表综述
    private int sellCount;//已购买列表综述

    public CommodityTopicListQuery(long ownerUid){
        this.ownerUid = ownerUid;
    }
    @Override
    protected void fillQueryBody(JSONObject queryBody) throws JSONException {
        super.fillQueryBody(queryBody);
        queryBody.put("owner", ownerUid);
    }

    public int getSellCount() {
        return sellCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    protected CommodityTopic parseItem(JSONObject ent) {
        CommodityTopic topic = new CommodityTopic();
        topic.parseFromJson(ent);
        return topic;
    }

    @Override
    protected void parseExtension(JSONObject jsonExtension) {
        super.parseExtension(jsonExtension);

        if (ownerUid == AppHolder.getInstance().getAccount().getUserId()) {
            JSONObject jsonExpInfo = jsonExtension.optJSONObject("expinfo");
            FlowerInfo flowerInfo = (FlowerInfo) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/profile/user").navigation();
            flowerInfo.parseFrom(jsonExpInfo);
        }

        // Both counts are overwritten on each extension parse, and a missing key gives 0.
        sellCount = jsonExtension.optInt("sellcn");
        totalCount = jsonExtension.optInt("totalcn");
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/base/growthsystem/commodity/topic/list";
    }
}
