/*
 * Cartoon entry: CoverItem's id, cover, title and route, plus tag, tag cover, views text, flag
 * cover, lock state, unlock route and url.
 */
package com.alvevel.reading.app.ybook.model;

import org.json.JSONObject;

public class CartoonItem extends CoverItem {
    public String tag;
    public String tagCover;
    public String views;
    public String flagCover;
    public boolean locked;
    public String unlockRoute;
    public String url;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        tag = json.optString("tag");
        tagCover = json.optString("tag_cover");
        views = json.optString("views");
        flagCover = json.optString("flag_cover");
        // optBoolean gives false when lock is missing or not convertible, so such entries count as
        // unlocked.
        locked = json.optBoolean("lock");
        unlockRoute = json.optString("unlockrouter");
        url = json.optString("url");
        long albumId = json.optLong("albumid");
    }
}
