package cn.obvalia.talk.ui.utils;

import android.content.Context;

import app.util.SoundPlayer;

/**
 * Short sound effects from raw resources, played through the shared SoundPlayer pool.
 */
public final class SoundUtils {

    /**
     * Gets the stream id of a sound once it starts (after loading, on its first use).
     */
    public interface OnPlayListener {
        void onPlay(int soundId);
    }

    private SoundUtils() {
    }

    public static void play(Context context, int rawResId) {
        SoundPlayer.play(context, rawResId);
    }

    /**
     * loop: 0 plays once, -1 repeats until stop.
     */
    public static void play(Context context, int rawResId, int loop, final OnPlayListener listener) {
        SoundPlayer.playWithCallback(context, rawResId, loop, listener == null ? null : new SoundPlayer.PlayCallback() {
            @Override
            public void onPlayed(int streamID) {
                listener.onPlay(streamID);
            }
        });
    }

    public static void stop(int soundId) {
        SoundPlayer.stop2(soundId);
    }
}
