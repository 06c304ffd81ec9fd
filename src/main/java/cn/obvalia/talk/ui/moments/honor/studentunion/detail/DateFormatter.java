/*
 * Turns a timestamp into a yyyy/MM/dd string by reusing one static SimpleDateFormat and one static
 * Date instead of creating new ones per call.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.detail;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

    private static final Date date = new Date();

    // timestamp is in seconds
    public static String formatDate(long timestamp) {
        final long time = timestamp * 1000L;
        // The class lock keeps the shared Date and formatter consistent when several threads
        // format at once.
        synchronized (DateFormatter.class) {
            date.setTime(time);
            return formatter.format(date);
        }
    }

}
