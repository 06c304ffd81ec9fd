/*
 * Holds the data for one calendar reminder. It is filled through setters and read by
 * CalendarReminder.addReminder. Start and end become the event's DTSTART and DTEND, title and
 * description become its text, and minutesBefore becomes the reminder's lead time.
 */
package com.alvevel.reading.calendar;

public class ReminderInfo {
    /**
     * startTime and endTime are epoch milliseconds, and both are 0 until set.
     */
    private long startTime;
    private long endTime;
    private String title;
    private String description;
    private int minutesBefore; //提前提醒时间 (分钟)

    public int getMinutesBefore() {
        return minutesBefore;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setMinutesBefore(int minutesBefore) {
        this.minutesBefore = minutesBefore;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
