/*
 * Holds one banner's image address, route, id and name, filled either through the setters or from
 * a JSON object, and serves the image and route to the banner widget through its item interface.
 */
package com.alvevel.reading.app.advert;

import org.json.JSONObject;

public class BannerItem implements com.alvevel.business.widget.banner.BannerItem {
    public String imageUrl;
    public String route;
    public long itemId;
    public String name;

    public BannerItem() {
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        // A null image address, possible after the no-argument constructor or setImageUrl(null),
        // is replaced by an empty string and stored, so this getter never returns null.
        if (imageUrl == null) {
            imageUrl = "";
        }
        return imageUrl;
    }

    @Override
    public String getRoute() {
        return route;
    }

    /**
     * Each missing key falls back to an empty string or 0; the image address comes from the "url"
     * key.
     */
    public BannerItem(JSONObject itemJson) {
        imageUrl = itemJson.optString("url", "");
        route = itemJson.optString("route", "");
        itemId = itemJson.optLong("id", 0);
        name = itemJson.optString("name", "");
    }
}
