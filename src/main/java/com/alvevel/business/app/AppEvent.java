/*
 * UI events that are posted app-wide, such as screen configuration changes.
 */
package com.alvevel.business.app;

public enum AppEvent {
    SCREEN_CONFIG_CHANGE,
    CLICK_COURSE,

}
