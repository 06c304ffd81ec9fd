/*
 * Writes a reminder into the device calendar through the CalendarContract provider. addReminder
 * first looks for a calendar whose NAME matches the app's fixed label. If there is none, it
 * creates a local calendar under that same label and looks it up again. It then inserts an event
 * into that calendar and attaches one alert reminder to the new event's id. The three static URIs
 * point at the calendar, event and reminder tables, and the public projection arrays list each
 * column's index in their comments. Each step returns quietly on a null activity, a calendar that
 * still can't be found, or a failed event insert.
 */
package com.alvevel.reading.calendar;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

public class CalendarReminder {
    private static Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;//用户账户中所有日历的源
    private static Uri eventsUri = CalendarContract.Events.CONTENT_URI;//所有日历事件
    private static Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;//所有日历事件提醒

    /**
     * 日历事件字段
     */
    public static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Events._ID,                           // 0
            CalendarContract.Events.CALENDAR_ID,                   // 1
            CalendarContract.Events.TITLE,                         // 2
            CalendarContract.Events.DESCRIPTION,                   // 3
            CalendarContract.Events.EVENT_LOCATION,                // 4
            CalendarContract.Events.DTSTART,                       // 5
            CalendarContract.Events.DTEND,                        // 6
            CalendarContract.Events.EVENT_TIMEZONE,               // 7
            CalendarContract.Events.HAS_ALARM,                     // 8
            CalendarContract.Events.ALL_DAY,                       // 9
            CalendarContract.Events.AVAILABILITY,                  // 10
            CalendarContract.Events.ACCESS_LEVEL,                  // 11
            CalendarContract.Events.STATUS                         // 12
    };
    /**
     * 提醒字段
     */
    public static final String[] REMINDER_PROJECTION = new String[]{
            CalendarContract.Reminders._ID,                          // 0
            CalendarContract.Reminders.EVENT_ID,                      // 1
            CalendarContract.Reminders.MINUTES,                     // 2
            CalendarContract.Reminders.METHOD                       // 3
    };
    /**
     * 日历参与者字段
     */
    public static final String[] ATTENDEE_PROJECTION = new String[]{
            CalendarContract.Attendees._ID,                            // 0
            CalendarContract.Attendees.ATTENDEE_NAME,                  // 1
            CalendarContract.Attendees.ATTENDEE_EMAIL,                 // 2
            CalendarContract.Attendees.ATTENDEE_STATUS,                // 3
    };

    //创建本地账户
    private static void createLocalCalendar(Activity activity) {
        // With no activity there is no ContentResolver to write through.
        if (null == activity) {
            return;
        }
        //新建日历
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, "伴鱼绘本");
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        // _SYNC_ID and DIRTY are sync-adapter-only columns; they can only be written because the
        // insert URI below marks the caller as a sync adapter.
        values.put(CalendarContract.Calendars._SYNC_ID, "1");
        values.put(CalendarContract.Calendars.DIRTY, "1");
        // NAME must equal the selection value in findCalendarId. Otherwise the calendar just
        // created is not found, and addReminder returns without writing an event.
        values.put(CalendarContract.Calendars.NAME, "伴鱼绘本");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "伴鱼绘本");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        // The calendar's time zone is fixed to the device default at creation time.
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.VISIBLE, "1");
        values.put(CalendarContract.Calendars.SYNC_EVENTS, "1");
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "伴鱼绘本");
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, "1");

        // The provider accepts calendar inserts only from a sync adapter of the owning account. So
        // the URI carries CALLER_IS_SYNCADAPTER plus the same account name and local account type
        // put in the values above.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "伴鱼绘本")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        ContentResolver resolver = activity.getContentResolver();
        // The returned URI is not used; addReminder checks success by running findCalendarId
        // again.
        resolver.insert(calendarUri, values);
    }

    /**
     * 添加日历提醒事件，
     *
     */
    public static void addReminder(Activity activity, ReminderInfo reminderInfo) {
        // A null reminder or activity writes nothing and creates no calendar.
        if (reminderInfo == null || activity == null) {
            return;
        }

        //日历id
        String calId = findCalendarId(activity);
        // No matching calendar yet: create one and look it up again, so that the event is written
        // against the new calendar id.
        if (TextUtils.isEmpty(calId)) {
            createLocalCalendar(activity);
            calId = findCalendarId(activity);
            if (TextUtils.isEmpty(calId)) {
                return;
            }
        }

        //创建事件
        long eventID;
        {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, reminderInfo.getTitle());
            values.put(CalendarContract.Events.DESCRIPTION, reminderInfo.getDescription());
            values.put(CalendarContract.Events.EVENT_LOCATION, "");
            // calId is the calendar's _ID string as read back from the provider.
            values.put(CalendarContract.Events.CALENDAR_ID, calId);
            // Start and end are passed through unchanged from ReminderInfo, as epoch milliseconds,
            // which is the unit the provider stores for DTSTART and DTEND.
            values.put(CalendarContract.Events.DTSTART, reminderInfo.getStartTime());
            values.put(CalendarContract.Events.DTEND, reminderInfo.getEndTime());
            values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1);
            values.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
            // The provider requires an event time zone for events that are not all-day; the device
            // default is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(eventsUri, values);
            // A null URI means the provider refused the event; in that case no reminder row is
            // written.
            if (uri == null) {
                return;
            }
            eventID = Long.parseLong(uri.getLastPathSegment());
        }

        //添加事件提醒
        {
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            // Lead time before DTSTART. For example, 10 minutes before a 10:00 start fires the
            // alert at 9:50.
            reminders.put(CalendarContract.Reminders.MINUTES, reminderInfo.getMinutesBefore());
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            activity.getContentResolver().insert(remindersUri, reminders);
        }
    }

    /**
     * 获取日历id
     *
     */
    private static String findCalendarId(Activity activity) {
        if (null == activity) {
            return null;
        }
        // Matches on calendar NAME only, so any calendar with that name is used, whatever account
        // it belongs to.
        String selection = CalendarContract.Calendars.NAME + "=?";
        String[] selectionArgs = new String[]{"伴鱼绘本"};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(calendarUri, null, selection, selectionArgs, null);
            if (null != cursor) {
                if (cursor.getCount() > 0) {
                    // When several calendars share the name, the last row in the cursor's order is
                    // chosen.
                    cursor.moveToLast();
                    return cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                }
            }
        } catch (Exception e) {
            // A failed query, such as one without calendar permission, is logged and treated as
            // not found. addReminder then tries to create the calendar.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return of a found id.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
