/*
 * Replaces the device calendar provider with an in-memory store and checks how ReminderHelper
 * writes a reminder into it. The first test adds the same reminder twice and expects one calendar,
 * two events and a reminder per event, each tied to the ids the store handed out. The second uses
 * a store that refuses new calendars and expects no event or reminder at all. Both grant read and
 * write calendar permission before calling the helper.
 */
package com.alvevel.reading.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application keeps the app's own application class out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReminderHelperTest {

    /** The device's calendar store: rows kept per table, calendars looked up by NAME. */
    public static class CalendarStore extends ContentProvider {
        /**
         * Rows keyed by the URI's first path segment, such as calendars, events or reminders.
         */
        final Map<String, List<ContentValues>> tables = new HashMap<>();

        /**
         * Creates an empty table on first use, so any query or insert on a path leaves a key
         * behind.
         */
        List<ContentValues> table(Uri uri) {
            return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor carries only the _ID column.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            List<ContentValues> rows = table(uri);
            for (int i = 0; i < rows.size(); i++) {
                // Expects args with at least one entry; a row's id is its index plus one, so the
                // first calendar has id 1.
                if (args[0].equals(rows.get(i).getAsString(CalendarContract.Calendars.NAME))) cursor.addRow(new Object[]{i + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            table(uri).add(values);
            // The new id is the table size after the add, so the nth row gets n, matching the ids
            // query reports.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), table(uri).size());
        }

        /**
         * The remaining operations are not used by these tests and do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void reminderGoesIntoTheAppsOwnCalendar() {
        // Registered under the calendar authority, so CalendarContract URIs resolve to this store.
        CalendarStore store = Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ReminderInfo info = new ReminderInfo();
        info.setTitle("Class at nine");
        info.setStartTime(1_000_000L);
        info.setEndTime(2_000_000L);
        info.setMinutesBefore(10);

        // Two calls: the test expects the second to find the calendar by NAME rather than add
        // another.
        new ReminderHelper().addReminderWithPermission(activity, info);
        new ReminderHelper().addReminderWithPermission(activity, info);

        assertEquals(1, store.tables.get("calendars").size());
        List<ContentValues> events = store.tables.get("events");
        assertEquals(2, events.size());
        // The calendar id is 1, the one the first calendar insert returned.
        assertEquals("1", events.get(0).getAsString(CalendarContract.Events.CALENDAR_ID));
        assertEquals(1_000_000L, (long) events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        // Index 1 is the second call's reminder; its event id 2 is the id returned for the second
        // event.
        ContentValues reminder = store.tables.get("reminders").get(1);
        assertEquals(2L, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(10, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** A device's calendar store that takes no new calendar. */
    public static class NoNewCalendarStore extends CalendarStore {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns null only for a calendar insert; events and reminders still go to the parent
            // store.
            return "calendars".equals(uri.getPathSegments().get(0)) ? null : super.insert(uri, values);
        }
    }

    @Test
    public void aCalendarStoreThatTakesNoNewCalendarGetsNoReminder() {
        CalendarStore store = Robolectric.setupContentProvider(NoNewCalendarStore.class, CalendarContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ReminderInfo info = new ReminderInfo();
        info.setTitle("Class at nine");
        info.setStartTime(1_000_000L);
        info.setEndTime(2_000_000L);
        info.setMinutesBefore(10);

        new ReminderHelper().addReminderWithPermission(activity, info);

        // A null table means nothing was ever written or queried on that path, not merely an empty
        // one.
        assertNull(store.tables.get("events"));
        assertNull(store.tables.get("reminders"));
    }
}
