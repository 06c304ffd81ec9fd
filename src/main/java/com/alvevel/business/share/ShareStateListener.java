/*
 * Callback that reports whether sharing is currently possible, plus ErrorListener errors.
 */
package com.alvevel.business.share;

import app.network.ErrorListener;

public interface ShareStateListener extends ErrorListener {
    void onStateChanged(boolean canShare);
}
