/*
 * Holds one book level parsed from JSON and maps a level number to a color for display. The static
 * helpers resolve a level number, or a BookLevel's level, to a color int through ContextCompat,
 * and only level and name have getters.
 */
package com.obvalia.daltenix.base.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

import org.json.JSONObject;

import com.obvalia.daltenix.ColorRes2;

public class BookLevel implements Serializable{
    private int level;
    private String name;        //绘本级别名称
    private int count;          //这个等级下的绘本数
    private long readCount;     //阅读总量
    private long publishCount;  //发布量

    /**
     * Level 2 maps to level_1, 3 to level_2 and so on up to 7 to level_6; 1, 0, negatives and
     * anything above 7 keep level_0. The chosen resource is then resolved against the context, so
     * level 4 gives the level_3 color.
     */
    public static int getLevelColor(@NonNull Context context, int level){
        int color = ColorRes2.level_0;
        switch (level){
            case 2: color = ColorRes2.level_1; break;
            case 3: color = ColorRes2.level_2; break;
            case 4: color = ColorRes2.level_3; break;
            case 5: color = ColorRes2.level_4; break;
            case 6: color = ColorRes2.level_5; break;
            case 7: color = ColorRes2.level_6; break;
        }

        return ContextCompat.getColor(context, color);
    }

    /**
     * Same as getLevelColorOf.
     */
    public static int getColor(@NonNull Context context, @NonNull BookLevel bookLevel){
        return getLevelColorOf(context, bookLevel);
    }

    /**
     * Reads the object's level and delegates, so a BookLevel that was never parsed (level 0) gets
     * the level_0 color.
     */
    public static int getLevelColorOf(@NonNull Context context, @NonNull BookLevel bookLevel){
        return getLevelColor(context, bookLevel.getLevel());
    }


    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * Absent keys keep the current values, so repeated calls merge into the object, and a null
     * object is ignored.
     */
    public void parseJson(JSONObject jsonObject){
        if (jsonObject == null) {
            return;
        }
        level = jsonObject.optInt("level", level);
        name = jsonObject.optString("name", name);
        count = jsonObject.optInt("count", count);
        readCount = jsonObject.optLong("readcount", readCount);
        publishCount = jsonObject.optLong("publishcount", publishCount);
    }
}
