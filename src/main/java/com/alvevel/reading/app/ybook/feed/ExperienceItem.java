/*
 * A module item whose super constructor sets type 3, which is then replaced by type 12;
 * parseExperience stores info.experience and leaves the field unchanged when body or info is
 * missing.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONObject;

public class ExperienceItem extends ModuleItem {

    public ExperienceItem(int type2) {
        super(type2);
        type = 12;
    }

    @Override
    public void parseExperience(JSONObject body) {
        if (body == null) {
            return;
        }
        JSONObject info = body.optJSONObject("info");
        if (info == null) {
            return;
        }
        experience = info.optJSONObject("experience");
    }
}
