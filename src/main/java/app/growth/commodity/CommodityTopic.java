/*
 * Parses one commodity topic from JSON and keeps its cover, name, icon and hex color; a null
 * object leaves all fields as they were.
 */
package app.growth.commodity;

import org.json.JSONObject;

public class CommodityTopic {
    private String cover;//封面
    private String name;//名称
    private String icon;//图标
    private String colorHex;

    public void parseFromJson(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        long topicId = jsonObject.optLong("topicid");
        cover = jsonObject.optString("cover");
        name = jsonObject.optString("name");
        icon = jsonObject.optString("icon");
        int topic = jsonObject.optInt("tag");
        int allCommodity = jsonObject.optInt("commoditycn");
        int sellCommodity = jsonObject.optInt("sellcn");
        // optString gives "" when "hexrbg" is missing.
        colorHex = jsonObject.optString("hexrbg");
    }

}
