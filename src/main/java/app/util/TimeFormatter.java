/*
 * Turns timestamps into short labels relative to now: buildDatePattern picks a today or tomorrow
 * pattern in Chinese or English, an MM-dd date within this year, or a full yyyy-MM-dd date, and
 * its %s slot takes an HH:mm time or an empty string. The age helpers read years and months from a
 * DateUtils2 duration.
 */
package app.util;

import android.content.Context;

import app.common.R;

import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.DisplayUtils;

public class TimeFormatter {
    public static String formatDate(long timestamp) {
        // The empty fill leaves a space behind: "%s Today" becomes " Today" and "03-05 %s" becomes
        // "03-05 ".
        return String.format(buildDatePattern(timestamp), "");
    }

    public static String formatDateTime(long timestamp) {
        return String.format(buildDatePattern(timestamp), DateUtils2.format(timestamp, "HH:mm"));
    }

    public static int getAgeYears(final long birthday) {
        long curTime = System.currentTimeMillis();
        DateUtils2.Duration duration = DateUtils2.getDuration(curTime, birthday);
        return duration.years;
    }

    public static String getAgeText(Context context, final long birthday) {
        long curTime = System.currentTimeMillis();
        DateUtils2.Duration duration = DateUtils2.getDuration(curTime, birthday);
        if (duration.years > 0) {
            return context.getString(R.string.age_year, DateUtils2.getDuration(System.currentTimeMillis(), birthday).years);
        } else {
            // Under one year, two or more months show their count, while zero or one month both
            // show 1 through age_mon.
            if (duration.months > 1) {
                return context.getString(R.string.age_mons, DateUtils2.getDuration(System.currentTimeMillis(), birthday).months);
            } else {
                return context.getString(R.string.age_mon, 1);
            }
        }
    }

    private static String buildDatePattern(long timestamp) {
        long now = System.currentTimeMillis();

        String pattern = "";
        if (DateUtils2.isSameDay(timestamp, now)) {
            pattern += DisplayUtils.isChinese() ? "今天 %s" : "%s Today";
        } else if (DateUtils2.isSameDay(now + 24 * 3600 * 1000, timestamp)) {
            pattern += DisplayUtils.isChinese() ? "明天 %s" : "%s Tomorrow";
        } else if (DateUtils2.isSameYear(now, timestamp)) {
            pattern += DateUtils2.format(timestamp, "MM-dd") + " %s";
        } else {
            pattern += DateUtils2.format(timestamp, "yyyy-MM-dd") + " %s";
        }
        return pattern;
    }
}
