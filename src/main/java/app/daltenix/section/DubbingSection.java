/*
 * Builds the dubbing section, type 7 and subType 6, from the info.dub array, appending each
 * element as a VideoItem to items. A missing json, info or array leaves items empty.
 */
package app.daltenix.section;

import java.util.ArrayList;
import java.util.List;

import app.course.model.VideoItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class DubbingSection extends Section {
    public List<VideoItem> items = new ArrayList<>();
    /**
     * Starts false, and parse does not change it.
     */
    public boolean showAll = false;

    public DubbingSection(JSONObject json) {
        type = 7;
        subType = 6;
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

        JSONArray array = info.optJSONArray("dub");
        // items is never cleared, so parsing twice appends every element again.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                VideoItem video = new VideoItem();
                video.parseJson(array.optJSONObject(i));
                items.add(video);
            }
        }

    }




}
