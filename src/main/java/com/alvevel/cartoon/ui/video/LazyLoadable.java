package com.alvevel.cartoon.ui.video;

/**
 * A single no-argument callback, onVisible, for visibility notification.
 */
public interface LazyLoadable {
    void onVisible();
}
