/*
 * Hooks AudioPlayerController calls to show a play button's idle, preparing and playing looks.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;

public interface PlayButtonView {
    void resetView();
    void showIdle();
    void showPreparing();
    void showPlaying();
    Context getButtonContext();
}
