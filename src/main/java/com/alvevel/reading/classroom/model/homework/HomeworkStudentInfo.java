package com.alvevel.reading.classroom.model.homework;

import org.json.JSONObject;

/**
 * One student's state on a homework, as the check list returns it: status 0 not started, 1
 * submitted and waiting for review, 2 reviewed (awarded).
 */
public class HomeworkStudentInfo {

    private long uid;
    private long ct;
    private int status;
    private int completed;
    private int awardCn;

    public long getUid() {
        return uid;
    }

    /**
     * Submit time in seconds; 0 when the student has submitted nothing.
     */
    public long getCt() {
        return ct;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Number of the homework's topics the student has finished.
     */
    public int getCompleted() {
        return completed;
    }

    /**
     * Flowers awarded to the student for this homework.
     */
    public int getAwardCn() {
        return awardCn;
    }

    /**
     * Missing keys read as 0.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        uid = jsonObject.optLong("uid");
        ct = jsonObject.optLong("ct");
        status = jsonObject.optInt("status");
        completed = jsonObject.optInt("completed");
        awardCn = jsonObject.optInt("awardcn");
    }
}
