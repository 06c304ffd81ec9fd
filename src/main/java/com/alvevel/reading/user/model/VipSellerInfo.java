package com.alvevel.reading.user.model;

import org.json.JSONObject;

/**
 * The VIP partner ("seller") badge of the signed-in user: the badge icon and the route it opens.
 */
public class VipSellerInfo {
    private String iconUrl;
    private String routeUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    /**
     * Missing keys give empty strings.
     */
    public static VipSellerInfo parse(JSONObject ent) {
        VipSellerInfo info = new VipSellerInfo();
        info.iconUrl = ent.optString("icon");
        info.routeUrl = ent.optString("route");
        return info;
    }

    /**
     * Same icon and route.
     */
    public boolean sameAs(VipSellerInfo other) {
        return other != null && iconUrl.equals(other.iconUrl) && routeUrl.equals(other.routeUrl);
    }
}
