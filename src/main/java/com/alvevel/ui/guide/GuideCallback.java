package com.alvevel.ui.guide;

/**
 * 新手引导回调
 */
public interface GuideCallback {

    /**
     * 回调事件
     */
    void onGuideDone();
}
