/*
 * Book entry for DalteNixBlock: CoverItem fields plus a description and a flag cover, both empty
 * strings when their keys are missing.
 */
package com.alvevel.reading.app.ybook.model;

import org.json.JSONObject;

public class DalteNixItem extends CoverItem {
    public String desc;
    public String flagCover;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        desc = json.optString("desc");
        flagCover = json.optString("flag_cover");
    }
}
