/*
 * Formats a Unix timestamp in seconds as year.month.day hours:minutes in the device's default time
 * zone.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PodcastTimeFormatter {
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
    private static final Date date = new Date();

    /**
     * 格式化为时间 年.月.日  时:分
     * @param timestamp 秒
     */
    public static String formatDateTime(long timestamp) {
        long l = timestamp * 1000;

        // SimpleDateFormat and the reused Date are not thread-safe, so both are used only under
        // the class lock.
        synchronized (PodcastTimeFormatter.class) {
            date.setTime(l);
            return dateTimeFormat.format(date);
        }
    }
}
