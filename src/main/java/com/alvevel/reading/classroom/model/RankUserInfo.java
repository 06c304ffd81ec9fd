/*
 * Holds one ranked user's id, rank number and score, read from JSON by fillFromJson; the ranking
 * lists build one per list item and one for the current user.
 */
package com.alvevel.reading.classroom.model;

import org.json.JSONObject;

public class RankUserInfo {
    private long uid;
    private long number;
    private long score;

    public long getNumber() {
        return number;
    }

    public long getScore() {
        return score;
    }

    public long getUid() {
        return uid;
    }

    /**
     * A null object leaves all three fields unchanged, and any missing key reads as 0 through
     * optLong.
     */
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            uid = jsonObject.optLong("uid");
            number = jsonObject.optLong("number");
            score = jsonObject.optLong("score");
        }
    }
}
