/*
 * Feed block with type code 4 that adds one aiTitle string, read from info.ai_title.title, to the
 * title and route that BaseItem parses.
 */
package com.alvevel.reading.app.ybook.model;

import org.json.JSONObject;

public class AiTitleBlock extends BaseItem {
    public String aiTitle;

    public AiTitleBlock() {
        type = 4;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        JSONObject info = json.optJSONObject("info");
        // If info or ai_title is missing, aiTitle stays null; a missing title key inside ai_title
        // gives an empty string instead.
        if (info != null) {
            JSONObject aiTitleJson = info.optJSONObject("ai_title");
            if (aiTitleJson != null) {
                aiTitle = aiTitleJson.optString("title");
            }
        }
    }
}
