/*
 * Holds one achievement badge, filled either by Gson through the serialized names or by hand
 * through fillFromJson. Only origin, tiny and title can be read from outside; level, name and
 * number are stored but have no getters.
 */
package com.alvevel.reading.profile.achievement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class AchievementBadge implements Serializable {
    @SerializedName("level")
    private int level;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private int number;
    @SerializedName("origin")
    private String origin;
    @SerializedName("tiny")
    private String tiny;
    @SerializedName("title")
    private String title;

    public String getOrigin() {
        return this.origin;
    }

    /**
     * The small badge icon URL.
     */
    public String getTiny() {
        return this.tiny;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * A null object leaves every field as it was. Keys missing from the object become 0 for the
     * ints and an empty string for the strings, which are the JSONObject opt defaults.
     */
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.level = jsonObject.optInt("level");
            this.name = jsonObject.optString("name");
            this.title = jsonObject.optString("title");
            this.number = jsonObject.optInt("number");
            this.tiny = jsonObject.optString("tiny");
            this.origin = jsonObject.optString("origin");
        }
    }
}
