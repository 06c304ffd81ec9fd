/*
 * Video entry used by DubBlock: CoverItem fields plus a video address read from the video key, a
 * tag and a tag cover.
 */
package com.alvevel.reading.app.ybook.model;

import org.json.JSONObject;

public class VideoItem extends CoverItem {
    public String videoUrl;
    public String tag;
    public String tagCover;
    public String subtitle;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        videoUrl = json.optString("video");
        tag = json.optString("tag");
        tagCover = json.optString("tag_cover");
    }
}
