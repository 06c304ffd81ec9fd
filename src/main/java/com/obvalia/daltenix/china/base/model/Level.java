/*
 * Holds one reading level filled from JSON or through setters, and maps a level number to a
 * colour. parse merges keys into the current state instead of resetting it. The static getLevelBg
 * methods turn a level into a colour int through resource ids and a Context, so they need no
 * instance state.
 */
package com.obvalia.daltenix.china.base.model;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.obvalia.daltenix.ColorRes2;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class Level implements Serializable {

    private int mLevel;
    private String mName;
    private int mBookCount;
    private long mListenCount;
    private long mReadCount;

    /**
     * 获取等级颜色
     */
    public static int getLevelBg(Context context, Level data) {
        // data must be non-null; its level number is passed to the int overload.
        return getLevelBg(context, data.getLevel());
    }

    /**
     * 获取等级背景
     */
    public static int getLevelBg(Context context, int level) {
        // Starts at level_0, so any level outside 0 to 7 also gets it. For example, level 3 gives
        // level_2, 1 gives level_0 like 0, and 9 falls through to level_0.
        int id = ColorRes2.level_0;
        switch (level) {
            case 0:
                id = ColorRes2.level_0;
                break;
            case 1:
                id = ColorRes2.level_0;
                break;
            case 2:
                id = ColorRes2.level_1;
                break;
            case 3:
                id = ColorRes2.level_2;
                break;
            case 4:
                id = ColorRes2.level_3;
                break;
            case 5:
                id = ColorRes2.level_4;
                break;
            case 6:
                id = ColorRes2.level_5;
                break;
            case 7:
                id = ColorRes2.level_6;
                break;
        }
        // ContextCompat.getColor turns the resource id into a colour int and works across API
        // levels.
        return ContextCompat.getColor(context, id);
    }

    public int getBookCount() {
        return mBookCount;
    }

    public int getLevel() {
        return mLevel;
    }

    public long getListenCount() {
        return mListenCount;
    }

    public String getName() {
        return mName;
    }

    public long getReadCount() {
        return mReadCount;
    }

    public void parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        // Each key falls back to the current field, so a missing key keeps the earlier value. If
        // {"name":"A"} is parsed after {"level":2}, mLevel stays 2.
        mLevel = jsonObject.optInt("level", mLevel);
        mName = jsonObject.optString("name", mName);
        mBookCount = jsonObject.optInt("count", mBookCount);
        // getListenCount is filled from key readcount and getReadCount from key publishcount.
        mListenCount = jsonObject.optLong("readcount", mListenCount);
        mReadCount = jsonObject.optLong("publishcount", mReadCount);
    }

    public void setBookCount(int mBookCount) {
        this.mBookCount = mBookCount;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public void setListenCount(long mListenCount) {
        this.mListenCount = mListenCount;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setReadCount(long mReadCount) {
        this.mReadCount = mReadCount;
    }
}
