/*
 * Builds the picture book section, type 5 and subType 4, from the info.daltenix array, parsing
 * each element into a LinkInfo in items.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import app.course.model.LinkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DalteNixSection extends Section {
    public List<LinkInfo> items = new ArrayList<>();

    public DalteNixSection(JSONObject json) {
        type = 5;
        subType = 4;
        // This title is kept only when json is null; otherwise super.parse replaces it with the
        // JSON title, or an empty string if that is absent.
        title = "精选绘本";

        parse(json);
    }

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        if (json == null) {
            return;
        }

        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return;
        }

        JSONArray array = info.optJSONArray("daltenix");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                LinkInfo link = new LinkInfo();
                link.parseJson(array.optJSONObject(i));
                items.add(link);
            }
        }

    }
}
