/*
 * Holds one difficulty level parsed from JSON, with its id, name, color string and book count read
 * back through getters; Book2 keeps one as its difficultyLevel.
 */
package com.obvalia.daltenix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 绘本难度等级信息
 */
public class DifficultyLevel  implements Serializable {

    private int difficulty;     //难度id
    private String name;        //难度名称
    private String color;       //等级颜色
    private int count;          //绘本数

    public String getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getName() {
        return name;
    }

    /**
     * The name shown for the level; the same as getName.
     */
    public String getDisplayName() {
        return name;
    }

    /**
     * Unlike BookLevel, an absent key here resets its field to 0 or "" instead of keeping the
     * current value, and a null object leaves everything unchanged.
     */
    public void parseJson(JSONObject jsonObject){
        if (jsonObject == null) {
            return;
        }
        difficulty = jsonObject.optInt("difficulty");
        jsonObject.optInt("level");
        name = jsonObject.optString("name");
        color = jsonObject.optString("color");
        count = jsonObject.optInt("count");
    }
}
