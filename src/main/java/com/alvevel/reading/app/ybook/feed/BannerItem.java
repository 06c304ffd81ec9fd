/*
 * Holds one banner read from JSON and exposes it through the banner widget interface, with the
 * cover URL served as the image URL.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONObject;

public class BannerItem implements com.alvevel.business.widget.banner.BannerItem {
    public int bannerType;
    public String cover;
    public String desc;
    public int id;
    public String route;
    public String title;

    public int getBannerType() {
        return bannerType;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String getImageUrl() {
        return cover;
    }

    @Override
    public String getRoute() {
        return route;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null input returns early and leaves the strings null; otherwise missing keys give 0 for
     * numbers and an empty string for text, so getImageUrl and getRoute return non-null after
     * parsing a real object.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        id = jsonObject.optInt("id", 0);

        this.bannerType = jsonObject.optInt("banner_type", 0);

        jsonObject.optInt("cover_w", 0);

        jsonObject.optInt("cover_h", 0);

        this.cover = jsonObject.optString("cover", "");

        this.title = jsonObject.optString("title", "");

        this.desc = jsonObject.optString("desc", "");

        this.route = jsonObject.optString("route", "");
    }
}
