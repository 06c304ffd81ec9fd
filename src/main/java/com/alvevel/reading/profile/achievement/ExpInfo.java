/*
 * One experience snapshot: total, remaining, pending delta, display text, pending action and a
 * URL. It is filled from the response's "info" object by parseJson, and the Gson names serve other
 * deserialization paths.
 */
package com.alvevel.reading.profile.achievement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class ExpInfo implements Serializable {
    @SerializedName("total")
    private long total;
    @SerializedName("remain")
    private long remain;
    @SerializedName("delta")
    private long delta;
    @SerializedName("text")
    private String text;
    @SerializedName("action")
    private int action;
    @SerializedName("url")
    private String url;

    public int getAction() {
        return action;
    }

    public long getDelta() {
        return delta;
    }

    public long getRemain() {
        return remain;
    }

    public String getText() {
        return text;
    }

    public long getTotal() {
        return total;
    }

    /**
     * text and url are left out, so updateExpInfo treats a response that differs only in text as
     * unchanged and keeps the old text.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof ExpInfo)) {
            return false;
        }

        ExpInfo otherInfo = (ExpInfo) obj;
        return total == otherInfo.total
                && remain == otherInfo.remain
                && delta == otherInfo.delta
                && action == otherInfo.action;
    }

    /**
     * Absent total, remain, delta or text keep the current values, which are 0 or null on a fresh
     * object, while an absent action becomes 0 and an absent url becomes "".
     */
    public void parseJson(JSONObject entJson) {
        if (entJson == null) {
            return;
        }
        this.total = entJson.optLong("total", this.total);
        this.remain = entJson.optLong("remain", this.remain);
        this.delta = entJson.optLong("delta", this.delta);
        this.text = entJson.optString("text", this.text);
        this.action = entJson.optInt("action");
        this.url = entJson.optString("url");
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDelta(long delta) {
        this.delta = delta;
    }
}
