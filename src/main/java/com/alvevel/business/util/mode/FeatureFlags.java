/*
 * Four display and lock switches that AppModeManager implements and forwards to a delegate.
 */
package com.alvevel.business.util.mode;

public interface FeatureFlags {
    boolean isFullScreen();
    boolean isStatusBarHidden();
    boolean isLocked();
    boolean isKeepScreenOn();
}
