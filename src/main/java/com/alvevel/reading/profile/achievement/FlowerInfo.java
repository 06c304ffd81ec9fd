/*
 * A flower snapshot holding total, today's count, pending delta, level and upgrade value, filled
 * from the response's "flowerinfo" object or by Gson.
 */
package com.alvevel.reading.profile.achievement;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class FlowerInfo implements Serializable {
    @SerializedName("total")
    private long total;
    @SerializedName("today")
    private long today;
    @SerializedName("delta")
    private long delta;
    @SerializedName("level")
    private int level;
    @SerializedName("upgrade")
    private long upgrade;

    public long getDelta() {
        return delta;
    }

    public long getTotal() {
        return total;
    }

    /**
     * Unlike ExpInfo, absent keys reset each field to 0 instead of keeping the current value.
     */
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.total = jsonObject.optLong("total");
        this.delta = jsonObject.optLong("delta");
        this.level = jsonObject.optInt("level");
        this.upgrade = jsonObject.optLong("upgrade");
        this.today = jsonObject.optLong("today");
    }

    public void setDelta(long delta) {
        this.delta = delta;
    }

    /**
     * Two objects are equal whenever their totals match, regardless of delta, level or today's
     * count.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FlowerInfo)) {
            return false;
        }
        FlowerInfo otherInfo = (FlowerInfo) obj;
        return otherInfo.total == this.total;
    }
}
