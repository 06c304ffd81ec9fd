/*
 * Builds the entry section, type 3 and subType 2, turning each info.entry element into a MenuItem2
 * in entries; a null json, missing info or empty array leaves entries empty.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import app.course.model.MenuItem2;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntrySection extends Section {
    public List<MenuItem2> entries = new ArrayList<>();


    public EntrySection(JSONObject json) {
        type = 3;
        subType = 2;
        parse(json);
    }

    @Override
    public void parse(JSONObject json) {
        // Fills title and route from the same object before the entry list is read.
        super.parse(json);
        if (json == null) {
            return;
        }

        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONArray entryArray = info.optJSONArray("entry");
        if (entryArray != null && entryArray.length() > 0) {
            for (int i = 0; i < entryArray.length(); ++i) {
                MenuItem2 item = new MenuItem2();
                item.parseJson(entryArray.optJSONObject(i));
                entries.add(item);
            }
        }
    }
}
