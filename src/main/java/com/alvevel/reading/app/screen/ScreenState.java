package com.alvevel.reading.app.screen;

/**
 * State of the screen-size adaptation the app shares between its parts.
 */
public class ScreenState {

    /**
     * Set once the screen size could not be read (a side of 0), so AutoSize was given no size.
     */
    public static volatile boolean sizeError;

    private ScreenState() {
    }
}
