/*
 * Counts how many recorded values fall in one section, then serializes the section's lower bound
 * together with that count.
 */
package com.obvalia.network.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionCounter {
    private int lowerBound = 0;
    private int upperBound = 0;
    private int hits = 0;

    /**
     * Note the argument order: the upper bound comes first, then the lower.
     */
    public SectionCounter(int upperBound, int low) {
        this.lowerBound = low;
        this.upperBound = upperBound;
    }

    /**
     * Equal bounds count only that exact value. Otherwise the range is half-open, so with lower
     * 100 and upper 200, the values 100 and 199 count but 200 does not. Inverted bounds count
     * nothing.
     */
    public void record(int val) {

        if (this.upperBound < this.lowerBound) {
            return;
        }

        if (this.upperBound == this.lowerBound && val != this.lowerBound) {
            return;
        }

        if (this.upperBound != this.lowerBound &&
                (val < this.lowerBound || val >= this.upperBound)) {
            return;
        }

        ++hits;
    }

    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("section", lowerBound);
            json.put("num", hits);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
