/*
 * Landscape form of the home screen that differs only by forcing landscape; getHomeActivityClass
 * picks it when the display is landscape.
 */
package com.alvevel.reading.app.homev2.main;

public class MainActivityV2Land extends MainActivityV2 {

    @Override
    protected boolean isForceLandscape() {
        return true;
    }
}
