/*
 * Stand-in for the SlideDateTimePicker library (com.github.jjobes.slidedatetimepicker) in the
 * form this app calls it, which no registry serves. Only the members this app calls.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Told what the user picked in a {@link SlideDateTimePicker}.
 */
public interface SlideDateTimeListener {

    /**
     * The user confirmed a date (and, where the picker asks for one, a time).
     *
     * @param date the picked moment
     * @param tag  the tag given to {@link SlideDateTimePicker.Builder}, or null
     */
    void onDateTimeSet(Date date, String tag);

    /**
     * The user left the picker without confirming.
     */
    void onDateTimeCancel();
}
