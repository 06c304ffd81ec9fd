/*
 * Holds one ad resource record, such as an image URL, its size and its timestamps, in public
 * fields. parseAdResource copies each JSON key with opt* getters, so a missing number becomes 0
 * and a missing string becomes "".
 */
package com.alvevel.business.advertise.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

@Keep
public class AdvertiseResourceModel {
    public long id;
    public long ct;
    public long ut;
    public String url;
    public long groupid;
    public String types;
    public int height;
    public int width;
    public String device;
    public String screen;

    /**
     * Gson reads "attr_name" into this field, and parseAdResource reads the same key.
     */
    @SerializedName("attr_name")
    public String attrName;
    public String text;

    /**
     * A null object returns early and leaves every field unchanged. Otherwise all twelve fields
     * are overwritten, including with defaults.
     */
    public void parseAdResource(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optLong("id");
        ct = jsonObject.optLong("ct");
        ut = jsonObject.optLong("ut");
        url = jsonObject.optString("url");
        groupid = jsonObject.optLong("groupid");
        types = jsonObject.optString("types");
        height = jsonObject.optInt("height");
        width = jsonObject.optInt("width");
        device = jsonObject.optString("device");
        screen = jsonObject.optString("screen");
        attrName = jsonObject.optString("attr_name");
        text = jsonObject.optString("text");
    }
}
