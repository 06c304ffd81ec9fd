/*
 * Gives default bodies for player listener callbacks: progress updates are ignored, and size,
 * state, seek, prepare and completion events are only written to the Android info log under one
 * fixed tag, so a subclass overrides just the callbacks it needs.
 */
package cn.obvalia.talk.ui.widget.video.player;

import android.util.Log;

import app.util.MediaPlayer2;
import app.media.player.PlayerState;
import app.media.player.VideoProxy;

import org.jetbrains.annotations.Nullable;

public abstract class PlayerListenerAdapter extends MediaLifeCycleControl implements
        MediaPlayer2.PlayerStateListener,
        MediaPlayer2.CompletionListener,
        MediaPlayer2.ErrorListener,
        VideoProxy.PlayStateListener,
        VideoProxy.ProgressListener,
        MediaPlayer2.CompletionCallback,
        MediaPlayer2.VideoSizeListener{

    /**
     * Empty, so progress ticks have no effect unless a subclass overrides this.
     */
    @Override
    public void onProgress(int progress, int duration) {

    }

    @Override
    public void onVideoSizeChanged(@Nullable MediaPlayer2 mp, int width, int height, int sarNum, int sarDen) {
        // Only width and height are logged; the aspect ratio numerator and denominator are
        // dropped.
        Log.i("Jordan", "PlayerListener onVideoSizeChanged " + width + "," + height);
    }

    @Override
    public void onStateChanged(@Nullable PlayerState state) {
        Log.i("Jordan", "PlayerListener onPlayStateChanged " + state);
    }

    @Override
    public void onSeekComplete(@Nullable MediaPlayer2 mp) {
        Log.i("Jordan", "PlayerListener onSeekComplete");
    }

    @Override
    public void onPrepared(@Nullable MediaPlayer2 mp) {
        Log.i("Jordan", "PlayerListener onPrepared");
    }

    @Override
    public void onCompletion(@Nullable MediaPlayer2 mp) {
        Log.i("Jordan", "PlayerListener onCompletion");
    }
}
