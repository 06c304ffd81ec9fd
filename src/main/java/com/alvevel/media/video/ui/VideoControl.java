/*
 * Declares what a video control view needs: a play-state listener, a progress listener, and a
 * duration source.
 */
package com.alvevel.media.video.ui;

import app.media.player.DurationProvider;
import app.media.player.VideoProxy;

public interface VideoControl {
    VideoProxy.PlayStateListener getPlayStateChangedListener();
    VideoProxy.ProgressListener getPlayProgressListener();
    void setMediaPlayer(DurationProvider mediaPlayer);
}
