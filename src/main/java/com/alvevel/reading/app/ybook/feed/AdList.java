/*
 * Builds the ad block of the feed: the constructor sets type 0 and parses at once, and parse reads
 * info.ad into one StudyPlan per element, keeping array order.
 */
package com.alvevel.reading.app.ybook.feed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alvevel.reading.app.ybook.model.BaseItem;

public class AdList extends BaseItem {

    public AdList(JSONObject jsonObject) {
        super();
        type = 0;
        parse(jsonObject);
    }

    public List<StudyPlan> ads = new ArrayList<>();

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

        JSONArray ad = info.optJSONArray("ad");
        if (ad == null || ad.length() <= 0) {
            return;
        }
        // An element that is not an object makes optJSONObject return null; its StudyPlan keeps
        // default fields and is still added.
        for (int i = 0; i < ad.length(); i++) {
            StudyPlan adItem = new StudyPlan();
            adItem.parseJson(ad.optJSONObject(i));
            ads.add(adItem);
        }
    }
}
