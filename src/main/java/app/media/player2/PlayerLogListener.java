/*
 * Gives default handlers for player callbacks from MediaPlayer2 and VideoProxy. Each handler shown
 * here only writes an info log under the tag "Dorian", and onProgress does nothing, so subclasses
 * override just the events they need. The class stays abstract, and any declared callback not
 * defined here must come from MediaLifecycleControl or a subclass.
 */
package app.media.player2;

import android.util.Log;

import app.media.player.PlayerState;
import app.media.player.VideoProxy;
import app.util.MediaPlayer2;

import org.jetbrains.annotations.Nullable;

public abstract class PlayerLogListener extends MediaLifecycleControl implements MediaPlayer2.PlayerStateListener,
        MediaPlayer2.CompletionListener,
        MediaPlayer2.ErrorListener,
        VideoProxy.PlayStateListener,
        VideoProxy.ProgressListener,
        MediaPlayer2.CompletionCallback,
        MediaPlayer2.VideoSizeListener {

    @Override
    public void onProgress(int i, int i1) {}

    @Override
    public void onCompletion(@Nullable MediaPlayer2 mp) {
        Log.i("Dorian", "PlayerListener onCompletion");
    }

    @Override
    public void onPrepared(@Nullable MediaPlayer2 mp) {
        Log.i("Dorian", "PlayerListener onPrepared");
    }

    @Override
    public void onSeekComplete(@Nullable MediaPlayer2 mp) {
        Log.i("Dorian", "PlayerListener onSeekComplete");
    }

    @Override
    public void onVideoSizeChanged(@Nullable MediaPlayer2 mp, int width, int height, int left, int top) {
        // Only width and height are logged; left and top are ignored.
        Log.i("Dorian", "PlayerListener onVideoSizeChanged " + width +"," + height);
    }

    @Override
    public void onStateChanged(@Nullable PlayerState state) {
        Log.i("Dorian", "PlayerListener onPlayStateChanged " + state);
    }
}
