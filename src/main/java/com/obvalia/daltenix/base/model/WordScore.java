/*
 * Holds one word's result from a recording evaluation: its text, score, rank, position index and
 * start and end times.
 */
package com.obvalia.daltenix.base.model;

import org.json.JSONObject;

public class WordScore {

    private String content;
    private int score;
    private int rank;
    private int startTime;
    private int endTime;
    private int index;

    public String getContent() {
        return content;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getRank() {
        return rank;
    }

    public int getScore() {
        return score;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * startts and endts are multiplied by 10 when parsed, so 25 becomes 250, while setStartTime
     * and setEndTime store their values unscaled. Absent keys give 0 or "".
     */
    public void parseJson(JSONObject json) {
        content = json.optString("content");
        score = json.optInt("score");
        rank = json.optInt("rank");
        index = json.optInt("index");
        startTime = json.optInt("startts") * 10;
        endTime = json.optInt("endts") * 10;
    }

    public void reset(int rank) {

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIndex() {
        return index;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
