/*
 * Builds the TV section, type 8 and subType 6, from the info.tv array, turning each element into a
 * MediaInfo in items. expanded starts false, and parse leaves it alone.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import app.course.model.MediaInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvSection extends Section {
    public List<MediaInfo> items = new ArrayList<>();
    public boolean expanded = false;


    public TvSection(JSONObject json) {
        type = 8;
        subType = 6;
        parse(json);
    }

    @Override
    public void parse(JSONObject json) {
        // A missing info or tv array leaves items empty, but title and route are still read
        // whenever json exists.
        super.parse(json);
        if (json == null) {
            return;
        }

        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONArray array = info.optJSONArray("tv");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                MediaInfo item = new MediaInfo();
                item.parseJson(array.optJSONObject(i));
                items.add(item);
            }
        }
    }
}
