/*
 * Click listener that reports every click to ClickTracker, then forwards it to onNoDoubleClick
 * only if more than MIN_CLICK_TIME ms have passed since the last forwarded click. The first click
 * always passes.
 */
package com.sdk.mobile.manager.login;

import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

/**
 * 处理按钮的快速重复点击
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    /**
     * 两次点击按钮之间的点击间隔须大于1000毫秒
     */
    public static final int MIN_CLICK_TIME = 1000;
    private long lastClickTime = 0;

    @AutoClick
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs lets a click through after the system clock moves backward.
        if (Math.abs(currentTimeMillis - lastClickTime) > MIN_CLICK_TIME) {
            lastClickTime = currentTimeMillis;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
