/*
 * Plain holder for a VIP coupon product: parse copies the price, end date and text fields from one
 * JSON object, while the caller sets the route separately from another object.
 */
package com.alvevel.reading.vip.model;

import org.json.JSONObject;

public class VipProduct {
    long price;
    String endDate;
    String desc;
    String subtitle;
    String title;
    String route;

    public String getDesc() {
        return title;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getPrice() {
        return price;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getRoute() {
        return route;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return desc;
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing price becomes 0 and missing strings become ""; null input returns early,
        // leaving 0 and null.
        this.price = jsonObject.optLong("price");
        this.endDate = jsonObject.optString("enddate");
        this.desc = jsonObject.optString("title");
        this.subtitle = jsonObject.optString("subtitle");
        this.title = jsonObject.optString("desc");
    }

}
