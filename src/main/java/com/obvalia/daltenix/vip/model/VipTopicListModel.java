/*
 * Keeps a paged list of VIP topics from the newstyle topic list endpoint, sending version 1 in the
 * body and parsing each item into a TopicItem. parseExtension runs the base parsing first, then
 * stores the pay-VIP tips, text, route, icon and status, a friends reminder, the guide flag and
 * its location, and the free VIP guide card. Getters return the values from the last parsed
 * extension.
 */
package com.obvalia.daltenix.vip.model;

import android.text.TextUtils;

import app.net.ApiQuery;
import app.daltenix.ad.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class VipTopicListModel extends ApiQuery<TopicItem> {

    private String payVipTips;
    private boolean isShowGuide;
    private int location;
    private AdInfo freeVipGuideInfo;

    public VipTopicListModel() {
        // One AdInfo is made here and reparsed in place, so a reference taken from
        // getFreeVipGuideInfo sees later responses.
        freeVipGuideInfo = new AdInfo();
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // Added after the base fields, under the key "version".
        body.put("version", 1);
    }

    public AdInfo getFreeVipGuideInfo() {
        return freeVipGuideInfo;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/daltenix/vip/topic/newstyle/list";
    }

    @Override
    public int itemCount() {
        // Only delegates; the count is the base class's.
        return super.itemCount();
    }

    public int getLocation() {
        return location;
    }

    public String getPayVipTips() {
        return payVipTips;
    }

    public String getPayVipIcon() {
        return payVipIcon;
    }

    public String getPayVipRoute() {
        return payVipRoute;
    }

    public String getPayVipText() {
        return payVipText;
    }

    public String getVipFriendsRemind() {
        return vipFriendsRemind;
    }

    @Override
    protected void onRefreshClearExtension() {
        super.onRefreshClearExtension();
    }

    private String vipFriendsRemind;

    private String payVipText;

    private String payVipRoute;

    private String payVipIcon;

    private int payVipStatus;

    public int getPayVipStatus() {
        return payVipStatus;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        // Base extension parsing runs before this class's own fields are read.
        super.parseExtension(ext);
        payVipTips = ext.optString("payviptips");
        isShowGuide = ext.optBoolean("isshowguide");
        location = ext.optInt("location");
        // A missing guide info object passes null to parse.
        freeVipGuideInfo.parse(ext.optJSONObject("freevipguideinfo"));

        vipFriendsRemind = ext.optString("vipfriendsremind");

        payVipText = ext.optString("payviptext");
        // A missing route or icon gives "".
        payVipRoute = ext.optString("payviproute", "");
        payVipIcon = ext.optString("payvipicon", "");
        // A missing status gives 0.
        payVipStatus = ext.optInt("payvipstatus");
    }

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public boolean hasPayVipTips() {
        // True only when the last response had non-empty tips.
        return !TextUtils.isEmpty(payVipTips);
    }

    @Override
    protected TopicItem parseItem(JSONObject jsonObject) {
        TopicItem topicItem = new TopicItem();
        topicItem.parse(jsonObject);
        return topicItem;
    }
}
