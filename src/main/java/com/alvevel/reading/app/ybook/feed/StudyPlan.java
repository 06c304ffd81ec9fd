/*
 * Holds one study plan of the ad block: parseJson reads the id, jump target and name, then one
 * Resource per element of the resources array, in order.
 */
package com.alvevel.reading.app.ybook.feed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyPlan {

    public long planId;
    public String jumpTo;
    public String planName;
    public List<Resource> resources;

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        planId = jsonObject.optLong("plan_id");

        jumpTo = jsonObject.optString("jumpto");

        planName = jsonObject.optString("plan_name");


        // When the array is missing or empty, resources stays null rather than an empty list, so
        // readers must check for null.
        JSONArray resources = jsonObject.optJSONArray("resources");
        if (resources == null || resources.length() <= 0) {
            return;
        }

        this.resources = new ArrayList<>();
        for (int i = 0; i < resources.length(); i++) {
            Resource resource = new Resource();
            resource.parseJson(resources.optJSONObject(i));
            this.resources.add(resource);
        }

    }
}
