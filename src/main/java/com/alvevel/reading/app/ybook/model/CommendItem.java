/*
 * Recommendation entry: CoverItem fields plus tag, tag cover, description and flag cover, each
 * read with optString, so a missing key gives an empty string.
 */
package com.alvevel.reading.app.ybook.model;

import org.json.JSONObject;

public class CommendItem extends CoverItem {
    public String tag;
    public String tagCover;
    public String desc;
    public String flagCover;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        tag = json.optString("tag");
        tagCover = json.optString("tag_cover");
        desc = json.optString("desc");
        flagCover = json.optString("flag_cover");
    }
}
