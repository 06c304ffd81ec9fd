/*
 * Single-value enum naming the home-year click event.
 */
package com.alvevel.reading.app.ybook;

public enum HomeYearEvent {

    HOMEYEAR_CLICK;
}
