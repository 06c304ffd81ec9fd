/*
 * Package-private base for entries with a cover image: parse fills id, cover, cover width and
 * height, title and route, and missing numbers read as 0. @CallSuper makes overrides call it,
 * which every subclass here does first.
 */
package com.alvevel.reading.app.ybook.model;

import androidx.annotation.CallSuper;

import org.json.JSONObject;

class CoverItem {
    public long id;
    public String route;
    public String title;
    public String cover;
    public int coverWidth;
    public int coverHeight;

    @CallSuper
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optLong("id");
        coverWidth = json.optInt("cover_w");
        coverHeight = json.optInt("cover_h");
        cover = json.optString("cover");
        title = json.optString("title");
        route = json.optString("route");
    }
}
