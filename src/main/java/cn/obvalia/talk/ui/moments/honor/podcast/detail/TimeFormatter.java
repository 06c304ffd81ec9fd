/*
 * Turns a timestamp in seconds into a short relative label for podcast detail views, and maps a
 * zero-based month to a display name. Labels step from a "just" string through minutes and hours
 * ago to a month-day or a full date, reading their wording from app resources. The shared
 * formatters, Date and Calendar are reused across calls under the class lock.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import common.app.R;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.DisplayUtils;

public class TimeFormatter {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private static final Date date = new Date();
    private static final Calendar calendar = Calendar.getInstance();

    public static String formatRelativeTime(long timestamp) {
        // The input is in seconds and timeDiff is in milliseconds; a timestamp in the future gives
        // a negative difference, which falls into the first branch.
        long l = timestamp * 1000;
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - l;

        // Under three minutes, for example a difference of 150,000 ms, shows the "just" resource
        // string.
        if (timeDiff < 3 * 60 * 1000) {
            return AppContext.getContext().getResources().getString(R.string.growup_time_just);
        }

        if (timeDiff < 60 * 60 * 1000) {
            // Whole minutes, rounded down: 59 min 59 s gives 59 followed by the minutes-ago
            // suffix.
            long min = timeDiff / (60 * 1000);
            return min + AppContext.getContext().getResources().getString(R.string.growup_time_minute_ago);
        }

        if (timeDiff < 24 * 60 * 60 * 1000) {
            // Whole hours, rounded down: 5 h 59 min gives 5.
            long hour = timeDiff / (60 * 60 * 1000);
            return hour + AppContext.getContext().getResources().getString(R.string.growup_time_hour_ago);
        }

        // Roughly a year (12 × 31 days). The first five factors multiply to 32,140,800, which fits
        // in an int, and the final 1000L makes the result a long; 32,140,800,000 would overflow an
        // int.
        if (timeDiff < 12 * 31 * 24 * 60 * 60 * 1000L) {
            synchronized (TimeFormatter.class) {
                calendar.setTimeInMillis(currentTime);
                final int currentYear = calendar.get(Calendar.YEAR);

                calendar.setTimeInMillis(l);
                final int yearInt = calendar.get(Calendar.YEAR);

                date.setTime(l);
                // Dates in the current calendar year drop the year (MM-dd), and older ones inside
                // the window keep it (yyyy-MM-dd); for example, a post from last December viewed
                // in January shows its year.
                if (yearInt != currentYear) {
                    return dateFormat.format(date);
                } else {
                    return monthDayFormat.format(date);
                }
            }
        }

        // A difference of a year or more always shows the full date.
        synchronized (TimeFormatter.class) {
            date.setTime(l);
            return dateFormat.format(date);
        }
    }

    /**
     * month is zero-based, as in Calendar.MONTH: 0 gives 1月 in a Chinese locale and Jan otherwise.
     * Outside 0–11 the English branch returns an empty string, while the Chinese branch still
     * prints month + 1.
     */
    public static String getMonthName(int month) {
        if (DisplayUtils.isChineseLocale()) {
            return (month + 1) + "月";
        }

        String engMonthName = "";
        switch (month) {
            case 0: {
                engMonthName = "Jan";
                break;
            }
            case 1: {
                engMonthName = "Feb";
                break;
            }
            case 2: {
                engMonthName = "Mar";
                break;
            }
            case 3: {
                engMonthName = "Apr";
                break;
            }
            case 4: {
                engMonthName = "May";
                break;
            }
            case 5: {
                engMonthName = "Jun";
                break;
            }
            case 6: {
                engMonthName = "Jul";
                break;
            }
            case 7: {
                engMonthName = "Aug";
                break;
            }
            case 8: {
                engMonthName = "Sep";
                break;
            }
            case 9: {
                engMonthName = "Oct";
                break;
            }
            case 10: {
                engMonthName = "Nov";
                break;
            }
            case 11: {
                engMonthName = "Dec";
                break;
            }
        }
        return engMonthName;
    }

}
