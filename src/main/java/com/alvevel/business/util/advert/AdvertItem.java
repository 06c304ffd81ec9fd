/*
 * Holds one advert entry parsed from JSON and exposes its image URL and route to the banner
 * widget.
 */
package com.alvevel.business.util.advert;

import com.alvevel.business.widget.banner.BannerItem;

import org.json.JSONObject;

public class AdvertItem implements BannerItem {
    private String url;
    private String route;
    private String desc;

    private String ipadvUrl;
    private String ipadhUrl;

    public String getDesc() {
        return desc;
    }

    @Override
    public String getImageUrl() {
        return url;
    }

    @Override
    public String getRoute() {
        return route;
    }

    public String getUrl() {
        return url;
    }

    /**
     * optString gives "" for absent keys, so after parsing no string field is null; a null object
     * leaves the fields unchanged.
     */
    public void parseFrom(JSONObject json) {
        if (null == json) {
            return;
        }
        url = json.optString("url");
        route = json.optString("route");
        json.optInt("state");
        desc = json.optString("desc");
        ipadvUrl = json.optString("ipadv");
        ipadhUrl = json.optString("ipadh");
    }
}
