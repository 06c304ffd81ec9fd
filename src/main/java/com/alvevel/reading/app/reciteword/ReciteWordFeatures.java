/*
 * Reports the recite-word feature as on: isEnabled always returns true.
 */
package com.alvevel.reading.app.reciteword;

public class ReciteWordFeatures {
    public static boolean isEnabled(){
        return true;
    }
}
