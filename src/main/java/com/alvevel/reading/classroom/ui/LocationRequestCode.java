/*
 * Declares an enum with a single constant, REQUEST_LOCATION_CLOSE.
 */
package com.alvevel.reading.classroom.ui;

public enum LocationRequestCode {
    REQUEST_LOCATION_CLOSE,
}
