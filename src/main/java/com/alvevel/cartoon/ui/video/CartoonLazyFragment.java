/*
 * A base video-list fragment that drives an optional RecVideoHelper from visibility changes.
 * Subclasses hand it the helper through setVisibilityListener. onVisible schedules a video only
 * while the user-visible hint is set. loadIfVisible plays the current video on show and pauses it
 * on hide, unless ignorePlayer is true. With no helper set, both run only the superclass behavior.
 */
package com.alvevel.cartoon.ui.video;

import h.c.a.video.helper.RecVideoHelper;

import org.jetbrains.annotations.Nullable;

public abstract class CartoonLazyFragment extends BaseVideoListFragment {
    @Nullable
    private RecVideoHelper visibilityListener;

    @Override
    public void onVisible() {
        super.onVisible();
        if (getUserVisibleHint()) {
            if (this.visibilityListener != null) {
                this.visibilityListener.scheduleVideoNow();
            }
        }
    }

    @Override
    public void loadIfVisible(boolean visible, boolean ignorePlayer) {
        super.loadIfVisible(visible, ignorePlayer);
        RecVideoHelper helper = this.visibilityListener;
        if (helper != null && !ignorePlayer) {
            if (visible) {
                if (helper != null) {
                    helper.playCurVideo();
                }
            } else if (helper != null) {
                helper.pauseCurVideo();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releasePlayer();
    }

    protected final void setVisibilityListener(@Nullable RecVideoHelper recVideoHelper) {
        this.visibilityListener = recVideoHelper;
    }
}
