/*
 * Feed block with type code 8 whose dubVideos are VideoItem entries built from the objects in
 * info.dub, in array order.
 */
package com.alvevel.reading.app.ybook.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DubBlock extends BaseItem {
    public List<VideoItem> dubVideos = new ArrayList<>();

    public DubBlock() {
        type = 8;
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }
        JSONObject info = json.optJSONObject("info");
        // No info object or no dub array means an empty list; the list is never cleared, so a
        // repeated parse appends again.
        JSONArray array = info != null ? info.optJSONArray("dub") : null;
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                try {
                    // A non-object entry throws here and is logged and skipped.
                    JSONObject jsonObject = array.getJSONObject(i);
                    VideoItem item = new VideoItem();
                    item.parse(jsonObject);
                    dubVideos.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
