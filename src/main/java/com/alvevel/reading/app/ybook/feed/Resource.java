/*
 * Holds one ad resource read from JSON; parseJson keeps url, types, device, screen, attr name,
 * text and attr tag as strings, which are empty when a key is missing. A null object returns early
 * and leaves every field null.
 */
package com.alvevel.reading.app.ybook.feed;

import org.json.JSONObject;

public class Resource {
    public String attrName;
    public String attrTag;
    public String device;
    public String screen;
    public String text;
    public String types;
    public String url;

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        jsonObject.optLong("id");

        jsonObject.optLong("ct");

        jsonObject.optLong("ut");

        url = jsonObject.optString("url");

        jsonObject.optLong("groupid");

        types = jsonObject.optString("types");

        jsonObject.optInt("height");

        jsonObject.optInt("width");

        device = jsonObject.optString("device");

        screen = jsonObject.optString("screen");

        attrName = jsonObject.optString("attr_name");

        text = jsonObject.optString("text");

        attrTag = jsonObject.optString("attr_tag");
    }
}
