/*
 * Builds the entry block: the constructor sets type 1 and parses immediately, and parse fills
 * entries with one EntryItem per element of info.entry, in order; a missing body, info or empty
 * array leaves entries empty.
 */
package com.alvevel.reading.app.ybook.feed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvevel.reading.app.ybook.model.BaseItem;

public class EntryList extends BaseItem {

    public EntryList(JSONObject jsonObject) {
        super();
        type = 1;
        parse(jsonObject);
    }

    public List<EntryItem> entries = new ArrayList<>();

    @Override
    public void parse(JSONObject body) {
        super.parse(body);
        if (body == null) {
            return;
        }
        JSONObject info = body.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONArray entry = info.optJSONArray("entry");
        if (entry == null || entry.length() <= 0) {
            return;
        }

        // An element that is not an object still adds an EntryItem with all fields unset.
        for (int i = 0; i < entry.length(); i++) {
            EntryItem entryItem = new EntryItem();
            entryItem.parseJson(entry.optJSONObject(i));
            entries.add(entryItem);
        }
    }
}
