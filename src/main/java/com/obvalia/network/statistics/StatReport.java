/*
 * Pairs a reporting window's start and end times with the stat items gathered in it, and
 * serializes each item whenever getStatistics is called.
 */
package com.obvalia.network.statistics;

import java.util.ArrayList;

import org.json.JSONArray;

public class StatReport {
    private long endTime;
    private long startTime;
    private ArrayList<StatItem> items;

    public StatReport(long startTime, long endTime, ArrayList<StatItem> items) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.items = items;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Each call rebuilds the array, so values recorded after one call appear in the next.
     */
    public JSONArray getStatistics() {
        JSONArray jsonArray = new JSONArray();

        for (StatItem item : items) {
            jsonArray.put(item.toJson());
        }

        return jsonArray;
    }
}
