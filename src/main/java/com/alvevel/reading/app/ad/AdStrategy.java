/*
 * Display limits for one ad position, either parsed by Gson from the server's strategy JSON or
 * built as defaults. id is the position, times the maximum counted showings per day, and interval
 * the minimum gap in seconds, which AdImpressionManager multiplies by 1000.
 */
package com.alvevel.reading.app.ad;

import androidx.annotation.Keep;

@Keep
public class AdStrategy {
    private long id;
    private int times;
    private long interval;

    public AdStrategy() {

    }

    public AdStrategy(long id, int times, long interval) {
        this.id = id;
        this.times = times;
        this.interval = interval;
    }

    public long getId() {
        return id;
    }

    public long getInterval() {
        return interval;
    }

    public int getTimes() {
        return times;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
