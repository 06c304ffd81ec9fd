package com.alvevel.reading.user.model;

import org.json.JSONObject;

/**
 * The floating "give a friend VIP" entry of the me page. type 1 is a Lottie animation loaded from
 * imageUrl, type 2 a static image; linkUrl is the route a tap opens.
 */
public class VipInviteInfo {
    public int type;
    public String imageUrl;
    public String linkUrl;

    /**
     * Missing keys give 0 and empty strings.
     */
    public static VipInviteInfo parse(JSONObject ent) {
        VipInviteInfo info = new VipInviteInfo();
        info.type = ent.optInt("type");
        info.imageUrl = ent.optString("image");
        info.linkUrl = ent.optString("link");
        return info;
    }
}
