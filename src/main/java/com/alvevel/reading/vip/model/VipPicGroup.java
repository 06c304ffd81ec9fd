/*
 * Titled group of image strings read from JSON; parse sets the title and appends each "imgs" entry
 * to the existing list, and null input leaves the group unchanged.
 */
package com.alvevel.reading.vip.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipPicGroup {
    public String title;
    public List<String> imgs = new ArrayList<>();

    public List<String> getImgs() {
        return imgs;
    }

    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        title = jsonObject.optString("title");
        try {
            // getJSONArray throws when "imgs" is missing or not an array; the catch logs it and
            // leaves imgs as it was, with the title already set.
            JSONArray array = jsonObject.getJSONArray("imgs");
            for (int i = 0; i < array.length(); i++) {
                imgs.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
