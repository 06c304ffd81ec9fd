/*
 * Describes one rank band parsed from JSON: an inclusive score range, a rank number, and picture,
 * voice and color strings for that band.
 */
package com.obvalia.daltenix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

public class RankLevel implements Serializable {
    public String getPicUri() {
        return picUri;
    }

    public String getColor() {
        return color;
    }

    public String getVoiceUri() {
        return voiceUri;
    }

    private String picUri;
    private String voiceUri;
    private String color;
    private int rank;
    private int startScore;
    private int endScore;

    /**
     * Both bounds are inclusive. With startscore 60 and endscore 79, scores 60 and 79 match and 80
     * does not.
     */
    public boolean isScoreInRange(int score) {
        return score >= startScore && score <= endScore;
    }


    /**
     * Rank -1 marks the unranked band. A missing rank key parses as 0, not -1, so it does not
     * count as unranked.
     */
    public boolean isUnranked() {
        return rank == -1;
    }

    public void parse(JSONObject object) {
        if (object == null) {
            return;
        }
        rank = object.optInt("rank");
        startScore = object.optInt("startscore");
        endScore = object.optInt("endscore");
        picUri = object.optString("picuri");
        voiceUri = object.optString("voiceuri");
        color = object.optString("color");
    }
}
