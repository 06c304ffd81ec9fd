/*
 * Feed block with type code 5 holding DalteNixItem books built from an array in the info object,
 * one per object entry, in array order.
 */
package com.alvevel.reading.app.ybook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalteNixBlock extends BaseItem {
    /**
     * parse appends to this list and never clears it, so reusing an instance duplicates entries.
     */
    public List<DalteNixItem> dalteNixItems = new ArrayList<>();

    public DalteNixBlock() {
        type = 5;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        // Books come from info.daltenix. Non-object entries are logged and skipped, and a
        // missing array leaves the list empty.
        JSONObject info = json.optJSONObject("info");
        JSONArray array = info != null ? info.optJSONArray("daltenix") : null;
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                try {
                    // This throws before the item is created, so a bad entry leaves nothing
                    // half-filled in the list.
                    JSONObject jsonObject = array.getJSONObject(i);
                    DalteNixItem item = new DalteNixItem();
                    item.parse(jsonObject);
                    dalteNixItems.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
