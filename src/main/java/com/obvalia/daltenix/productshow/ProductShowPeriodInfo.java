/*
 * Holds one period's number and creation time parsed from JSON, plus an item count that the caller
 * sets after counting that period's items.
 */
package com.obvalia.daltenix.productshow;

import org.json.JSONObject;

public class ProductShowPeriodInfo {
    private long period;
    private long createTime;
    private int itemCount;

    public long getCreateTime() {
        return createTime;
    }

    public long getPeriod() {
        return period;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void parse(JSONObject object) {
        // Missing keys read as 0.
        period = object.optLong("period");
        createTime = object.optLong("ct");
        object.optLong("flag");
    }

    public void setItemCount(int count) {
        this.itemCount = count;
    }
}
