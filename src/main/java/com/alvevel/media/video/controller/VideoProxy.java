package com.alvevel.media.video.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.obvalia.utils.Logger;

/**
 * Plays one local or remote video on an android.media.MediaPlayer and reports its status (playing
 * or not, current and total time) to a VideoProxyListener while it is prepared: every update
 * interval given to prepare, and at once on start, pause, seek and completion.
 *
 * Order of use: setDataSource, setDisplay, the listeners, prepare(interval); start once prepared.
 * reset makes the proxy ready for a new data source; release frees the player for good (a later
 * setDataSource makes a new one).
 */
public class VideoProxy {

    /**
     * The player's status at one moment. Times are in milliseconds.
     */
    public static class VideoStatus {
        public final boolean isPlaying;
        public final int currentMills;
        public final int totalMills;

        public VideoStatus(boolean isPlaying, int currentMills, int totalMills) {
            this.isPlaying = isPlaying;
            this.currentMills = currentMills;
            this.totalMills = totalMills;
        }
    }

    public interface VideoProxyListener {
        void onStatus(VideoStatus status);
    }

    private static final int DEFAULT_UPDATE_INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private int updateInterval = DEFAULT_UPDATE_INTERVAL;
    private float volume = 1f;
    private SurfaceHolder display;
    private VideoProxyListener videoProxyListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    private final Runnable statusTicker = new Runnable() {
        @Override
        public void run() {
            dispatchStatus();
            if (isPlaying()) {
                handler.postDelayed(this, updateInterval);
            }
        }
    };

    public VideoProxy() {
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            player.setVolume(volume, volume);
            if (display != null) {
                player.setDisplay(display);
            }
        }
        return player;
    }

    public void setVideoProxyListener(VideoProxyListener listener) {
        this.videoProxyListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setDataSource(Context context, String uri) {
        prepared = false;
        try {
            player().setDataSource(context, Uri.parse(uri));
        } catch (Exception e) {
            Logger.error("VideoProxy setDataSource failed: " + uri + " " + e);
        }
    }

    /**
     * A null holder detaches the video output; playback goes on without a picture.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            try {
                player.setDisplay(holder);
            } catch (Exception e) {
                Logger.error("VideoProxy setDisplay failed: " + e);
            }
        }
    }

    /**
     * Prepares asynchronously. Once prepared, the status goes to the VideoProxyListener every
     * updateIntervalMillis while playing (a value of 0 or less keeps the default of 500 ms).
     */
    public void prepare(int updateIntervalMillis) {
        if (updateIntervalMillis > 0) {
            updateInterval = updateIntervalMillis;
        }
        MediaPlayer mp = player();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                dispatchStatus();
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(statusTicker);
                dispatchStatus();
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error("VideoProxy error " + what + " " + extra);
                prepared = false;
                handler.removeCallbacks(statusTicker);
                return true;
            }
        });
        try {
            mp.prepareAsync();
        } catch (IllegalStateException e) {
            Logger.error("VideoProxy prepare failed: " + e);
        }
    }

    public void start() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        handler.removeCallbacks(statusTicker);
        handler.post(statusTicker);
    }

    public void pause() {
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(statusTicker);
        dispatchStatus();
    }

    /**
     * Pauses so that a following seek lands on a still picture; playback goes on only with start.
     */
    public void pauseForSeek() {
        pause();
    }

    /**
     * Seeks to a fraction of the duration: 0.25 of 12000 ms goes to 3000 ms. The fraction is kept
     * between 0 and 1.
     */
    public void seekTo(float fraction) {
        if (player == null || !prepared) {
            return;
        }
        float clampedFraction = Math.max(0f, Math.min(1f, fraction));
        player.seekTo((int) (player.getDuration() * clampedFraction));
        dispatchStatus();
    }

    public void stop() {
        handler.removeCallbacks(statusTicker);
        if (player != null && prepared) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                Logger.error("VideoProxy stop failed: " + e);
            }
            prepared = false;
        }
    }

    public void reset() {
        handler.removeCallbacks(statusTicker);
        prepared = false;
        if (player != null) {
            player.reset();
            player.setVolume(volume, volume);
            if (display != null) {
                player.setDisplay(display);
            }
        }
    }

    public void release() {
        handler.removeCallbacks(statusTicker);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * From 0 (mute) to 1 (full); kept for the players made later too.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * In milliseconds; 0 before the video is prepared.
     */
    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * In milliseconds; 0 before the video is prepared.
     */
    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    private void dispatchStatus() {
        if (videoProxyListener != null && player != null && prepared) {
            videoProxyListener.onStatus(new VideoStatus(isPlaying(), getCurrentPosition(), getDuration()));
        }
    }
}
