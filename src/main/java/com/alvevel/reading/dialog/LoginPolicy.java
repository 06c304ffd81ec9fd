/*
 * Singleton FeatureFlags whose answers depend on the app mode. When isXiaoAiYinXiang or isXiaodu
 * is true, the screen is full screen and kept on. Status-bar hiding and locking apply only in the
 * isXiaoAiYinXiang mode.
 */
package com.alvevel.reading.dialog;

import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.util.mode.FeatureFlags;

public class LoginPolicy implements FeatureFlags {

    public static LoginPolicy getInstance() {
        return LoginPolicy.InstanceHolder.INSTANCE;
    }
    private LoginPolicy() { }

    /**
     * The holder class delays creating the instance until getInstance first reads it.
     */
    static class InstanceHolder {
        static LoginPolicy INSTANCE = new LoginPolicy();
    }

    @Override
    public boolean isFullScreen() {
        return AppModeManager.getInstance().isXiaoAiYinXiang()
                || AppModeManager.getInstance().isXiaodu();
    }

    @Override
    public boolean isStatusBarHidden() {
        if (AppModeManager.getInstance().isXiaoAiYinXiang()) return true;
        return false;
    }

    @Override
    public boolean isLocked() {
        if (AppModeManager.getInstance().isXiaoAiYinXiang()) return true;
        return false;
    }

    @Override
    public boolean isKeepScreenOn() {
        return AppModeManager.getInstance().isXiaoAiYinXiang()
                || AppModeManager.getInstance().isXiaodu();
    }
}
