/*
 * Feed block with type code 6 that holds CommendItem entries built from an array in the info
 * object, one per object entry, in array order.
 */
package com.alvevel.reading.app.ybook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommendBlock extends BaseItem {
    /**
     * parse never clears this list, so a second parse on the same instance appends a second copy
     * of each item.
     */
    public List<CommendItem> commendItems = new ArrayList<>();

    public CommendBlock() {
        type = 6;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // Items come from info.commend_daltenix. Non-object entries are logged and skipped, and
        // a missing array leaves the list empty.
        JSONObject info = json.optJSONObject("info");
        JSONArray array = info == null ? null : info.optJSONArray("commend_daltenix");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                try {
                    // The item is created only after this call succeeds, so a failing entry adds
                    // nothing half-filled.
                    JSONObject jsonObject = array.getJSONObject(i);
                    CommendItem item = new CommendItem();
                    item.parse(jsonObject);
                    commendItems.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
