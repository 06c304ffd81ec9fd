/*
 * Builds the publisher section, type 4 and subType 3, from the info.publisher array, appending
 * each element as an ImageInfo to items.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import app.course.model.ImageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublisherSection extends Section {
    public List<ImageInfo> items = new ArrayList<>();

    public PublisherSection(JSONObject json) {
        // This fixed title is kept only when json is null; otherwise super.parse overwrites it
        // with the JSON title or an empty string.
        title = "出版社专区";
        type = 4;
        subType = 3;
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
        JSONArray publihser = info.optJSONArray("publisher");
        if (publihser != null && publihser.length() > 0) {
            for (int i = 0; i < publihser.length(); ++i) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.parseJson(publihser.optJSONObject(i));
                items.add(imageInfo);
            }
        }

    }
}
