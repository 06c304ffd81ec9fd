/*
 * Persisted ad impression record for one day: day is the yyyy-MM-dd date it covers, and positions
 * holds one entry per ad position. AdImpressionManager reads it from a file, updates it, writes it
 * back as JSON, and resets every entry when the day changes.
 */
package com.alvevel.reading.app.ad;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdImpressionInfos {
    private String day;
    private List<AdImpression> positions;

    public String getDay() {
        return day;
    }

    public List<AdImpression> getPositions() {
        return positions;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setPositions(List<AdImpression> positions) {
        this.positions = positions;
    }

    @Keep
    public static class AdImpression {
        /**
         * pre_time is the millisecond time of the last counted showing, or 0 after a day reset;
         * times is the number of showings counted that day.
         */
        private long pos_id;
        private long pre_time;
        private int times;

        public AdImpression(long preTime, long posId, int times) {
            this.pre_time = preTime;
            this.pos_id = posId;
            this.times = times;
        }

        public long getPos_id() {
            return pos_id;
        }

        public long getPre_time() {
            return pre_time;
        }

        public int getTimes() {
            return times;
        }

        public void setPos_id(long pos_id) {
            this.pos_id = pos_id;
        }

        public void setPre_time(long pre_time) {
            this.pre_time = pre_time;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
