package com.obvalia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting and calendar comparisons on millisecond timestamps, in the device's time zone.
 */
public class DateUtils2 {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils2() {
    }

    /**
     * Whole years, months (beyond the years) and days (beyond the months) between two times.
     */
    public static class Duration {
        public int years;
        public int months;
        public int days;
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The display time of a comment or message: how long ago, as formatTime(long).
     */
    public static String format(long millis) {
        return formatTime(millis);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * yyyy, MM and dd joined by the separator, e.g. "2024-05-01" for "-".
     */
    public static String formatDate(long millis, String separator) {
        String quoted = "".equals(separator) ? "" : "'" + separator + "'";
        return format(millis, "yyyy" + quoted + "MM" + quoted + "dd");
    }

    public static String formatDate(long millis) {
        return formatDate(millis, "-");
    }

    /**
     * How long ago: under a minute "刚刚" (just now), then minutes, then hours; earlier days show
     * the date, without the year in the current year.
     */
    public static String formatTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;
        boolean chinese = Locale.getDefault().getLanguage().startsWith("zh");
        if (diff < MINUTE) {
            return chinese ? "刚刚" : "just now";
        }
        if (diff < HOUR) {
            long minutes = diff / MINUTE;
            return chinese ? minutes + "分钟前" : minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        }
        if (diff < DAY) {
            long hours = diff / HOUR;
            return chinese ? hours + "小时前" : hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        if (isSameYear(now, millis)) {
            return format(millis, "MM-dd");
        }
        return format(millis, "yyyy-MM-dd");
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameYear(long first, long second) {
        return calendar(first).get(Calendar.YEAR) == calendar(second).get(Calendar.YEAR);
    }

    /**
     * Midnight at the start of the day the time falls in.
     */
    public static long getDayStartMillis(long millis) {
        Calendar calendar = calendar(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar difference from earlier to later (an age, for example); all zero when earlier is
     * not before later.
     */
    public static Duration getDuration(long later, long earlier) {
        Duration duration = new Duration();
        if (earlier >= later) {
            return duration;
        }
        Calendar from = calendar(earlier);
        Calendar to = calendar(later);
        int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        int months = to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
        int days = to.get(Calendar.DAY_OF_MONTH) - from.get(Calendar.DAY_OF_MONTH);
        if (days < 0) {
            months -= 1;
            Calendar previousMonth = (Calendar) to.clone();
            previousMonth.add(Calendar.MONTH, -1);
            days += previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (months < 0) {
            years -= 1;
            months += 12;
        }
        duration.years = years;
        duration.months = months;
        duration.days = days;
        return duration;
    }

    /**
     * The device time zone id, e.g. "Asia/Shanghai".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Milliseconds of the parsed text, 0 when it does not match the format.
     */
    public static long parseDate(SimpleDateFormat format, String text) {
        try {
            Date date = format.parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseTime(SimpleDateFormat format, String text) {
        return parseDate(format, text);
    }
}
