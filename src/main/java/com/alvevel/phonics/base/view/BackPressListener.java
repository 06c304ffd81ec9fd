/*
 * Declares one back-press callback that returns a boolean result.
 */
package com.alvevel.phonics.base.view;

public interface BackPressListener {
    boolean onBackPressed();
}
