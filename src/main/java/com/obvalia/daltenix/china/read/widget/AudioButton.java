/*
 * Callbacks through which playback drives a button's preparing and playing animations, plus the
 * button's Context.
 */
package com.obvalia.daltenix.china.read.widget;

import android.content.Context;

public interface AudioButton {
    void startPreparingAnimation();

    void startPlayingAnimation();

    void stopPlayingAnimation();

    void stopPreparingAnimation();

    Context getButtonContext();
}
