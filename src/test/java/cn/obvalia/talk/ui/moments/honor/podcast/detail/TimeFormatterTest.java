/*
 * Checks how post times given in epoch seconds read: as "just now", as minutes or hours ago, or as
 * a date once they are older.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.detail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.app.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeFormatterTest {

    @Test
    public void postTimesReadAsAgeBuckets() {
        Context context = RuntimeEnvironment.getApplication();
        // The formatter takes seconds, so the current time is converted from milliseconds.
        long now = System.currentTimeMillis() / 1000;

        assertEquals(context.getString(R.string.growup_time_just), TimeFormatter.formatRelativeTime(now - 100));
        // A time an hour in the future also reads as "just now".
        assertEquals(context.getString(R.string.growup_time_just), TimeFormatter.formatRelativeTime(now + 3600));
        assertEquals("10" + context.getString(R.string.growup_time_minute_ago), TimeFormatter.formatRelativeTime(now - 600));
        // Five hours and thirty seconds ago reads as "5", so the extra seconds are dropped.
        assertEquals("5" + context.getString(R.string.growup_time_hour_ago), TimeFormatter.formatRelativeTime(now - 5 * 3600 - 30));
        long twoYears = now - 2 * 366 * 24 * 3600L;
        // The expected date is formatted as yyyy-MM-dd in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(twoYears * 1000)), TimeFormatter.formatRelativeTime(twoYears));
    }
}
