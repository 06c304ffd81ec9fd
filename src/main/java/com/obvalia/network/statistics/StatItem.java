/*
 * Aggregates values for one statistic type and extra-data combination into consecutive section
 * counters, then serializes them merged with that extra data.
 */
package com.obvalia.network.statistics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatItem {

    private int statType = 0;
    private ArrayList<SectionCounter> sections = new ArrayList<>();
    private JSONObject baseJson;

    public StatItem(int type, JSONObject jsonObject, ArrayList<Integer> sectionBounds) {
        this.statType = type;
        this.baseJson = jsonObject;

        if (sectionBounds.isEmpty()) {
            return;
        }

        // The bounds are copied so the appended sentinel leaves the config's list untouched.
        // Example: bounds [0, 100, 500] give [0,100), [100,500) and [500, MAX_VALUE).
        ArrayList<Integer> bounds = new ArrayList<>(sectionBounds);

        bounds.add(Integer.MAX_VALUE);

        // prev starts at -1 so the first bound only opens a section; a negative bound never opens
        // one.
        int prev = -1;
        for (int bound : bounds) {
            if (prev >= 0) {
                sections.add(new SectionCounter(bound, prev));
            }
            prev = bound;
        }
    }

    public void record(int val) {
        for (SectionCounter counter : sections) {
            counter.record(val);
        }
    }

    /**
     * Base JSON keys go in first, so "stype" and "stat" overwrite any extra field with the same
     * name.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtil.copyJson(baseJson, json);

        try {
            JSONArray sectionsJson = new JSONArray();
            for (SectionCounter counter : sections) {
                sectionsJson.put(counter.toJson());
            }

            json.put("stype", statType);
            json.put("stat", sectionsJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
