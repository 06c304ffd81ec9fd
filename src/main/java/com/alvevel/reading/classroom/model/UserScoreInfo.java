/*
 * Holds one user's score summary (uid, day score and total score) read from JSON; WeekRankList
 * fills one from the response's scoreinfo.
 */
package com.alvevel.reading.classroom.model;

import org.json.JSONObject;

public class UserScoreInfo {

    private long uid;
    private long dayScore;
    private long totalScore;

    public long getDayScore() {
        return dayScore;
    }

    public long getTotalScore() {
        return totalScore;
    }

    public long getUid() {
        return uid;
    }

    /**
     * A null object leaves the fields unchanged, and missing keys read as 0.
     */
    public void fillFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            uid = jsonObject.optLong("uid");
            dayScore = jsonObject.optLong("dayscore");
            totalScore = jsonObject.optLong("totalscore");
        }
    }

}
