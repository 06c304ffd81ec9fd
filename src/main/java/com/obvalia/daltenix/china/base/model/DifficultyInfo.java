/*
 * Holds one difficulty entry read from a JSON object. parse fills five fields from fixed keys, and
 * the getters expose them read-only because no setters exist.
 */
package com.obvalia.daltenix.china.base.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class DifficultyInfo implements Serializable {

    private int mDifficulty;
    private int mLevel;
    private String mName;
    private String mColor;
    private int mCount;

    public String getColor() {
        return mColor;
    }

    public int getCount() {
        return mCount;
    }

    public int getDifficulty() {
        return mDifficulty;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getName() {
        return mName;
    }

    /**
     * Missing or unconvertible int keys become 0 and missing strings become an empty string,
     * overwriting earlier values. A null object leaves every field untouched.
     */
    public void parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        mDifficulty = jsonObject.optInt("difficulty");
        mLevel = jsonObject.optInt("level");
        mName = jsonObject.optString("name");
        mColor = jsonObject.optString("color");
        mCount = jsonObject.optInt("count");
    }
}
