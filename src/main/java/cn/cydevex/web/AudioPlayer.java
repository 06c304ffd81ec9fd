/*
 * Plays one sound from a url with MediaPlayer, repeating it a set number of times and reporting
 * each state change to a listener. play releases any earlier player, prepares a new one
 * asynchronously, and its prepared, completion and error callbacks move the state. Each callback
 * ignores a player that is no longer the current one, so late events from a released player change
 * nothing. pause and resume act only from kPlaying and kPause respectively, and stop drops the
 * listener before releasing.
 */
package cn.cydevex.web;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/**
 * One sound a web page plays besides the shared {@link VoicePlayer} (the bridge keeps one per
 * playId). play runs the url loopCount times in all (0 or 1: once); the listener hears every
 * state, and kIdle at the end tells by isFinished or isError how it ended. Also holds the observer
 * type that {@link WebAudioManager} reports its states to.
 */
public final class AudioPlayer {
    private static final String TAG = "AudioPlayer";

    /**
     * The current player; null before play, and after release at the end, on an error or on stop.
     */
    private MediaPlayer mediaPlayer;
    private PlayerState state = PlayerState.kIdle;
    private WebBridge.PlayStatusListener statusListener;
    private boolean finished;
    private boolean error;
    /**
     * Runs still to go, counted down at each completion.
     */
    private int playsLeft;

    public AudioPlayer() {
    }

    public void setStatusListener(WebBridge.PlayStatusListener listener) {
        this.statusListener = listener;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Whether the last play ran to its end.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Whether the last play stopped on an error.
     */
    public boolean isError() {
        return error;
    }

    public void play(Context context, String url, int loopCount) {
        release();
        finished = false;
        error = false;
        // Example: loopCount 0 or 1 gives one run, 3 gives three; a negative count also gives one.
        playsLeft = Math.max(1, loopCount);
        final MediaPlayer player = new MediaPlayer();
        // Set before the listeners are attached, so their identity checks match this player.
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
            player.setDataSource(context.getApplicationContext(), Uri.parse(VoicePlayer.upgradeToHttps(url)));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A player released by a later play or stop may still call back; it is
                    // ignored.
                    if (mp != mediaPlayer) {
                        return;
                    }
                    mp.start();
                    setState(PlayerState.kPlaying);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != mediaPlayer) {
                        return;
                    }
                    // With loopCount 2: the first completion leaves 1, so it seeks to 0 and
                    // restarts with no state change; the second leaves 0 and the play ends.
                    playsLeft--;
                    if (playsLeft > 0) {
                        mp.seekTo(0);
                        mp.start();
                        return;
                    }
                    // Set before release and setState, so a listener reading isFinished at kIdle
                    // already sees it.
                    finished = true;
                    release();
                    setState(PlayerState.kIdle);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp != mediaPlayer) {
                        // Returning true marks the error handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                    Log.w(TAG, "play error " + what + "/" + extra);
                    error = true;
                    release();
                    setState(PlayerState.kIdle);
                    return true;
                }
            });
            // Reported before prepareAsync, so the listener hears kPreparing ahead of kPlaying.
            setState(PlayerState.kPreparing);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "play failed: " + url, e);
            error = true;
            release();
            setState(PlayerState.kIdle);
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == PlayerState.kPlaying) {
            mediaPlayer.pause();
            setState(PlayerState.kPause);
        }
    }

    public void resume() {
        if (mediaPlayer != null && state == PlayerState.kPause) {
            mediaPlayer.start();
            setState(PlayerState.kPlaying);
        }
    }

    /**
     * Stops without telling the listener (the caller drops this player).
     */
    public void stop() {
        // Cleared first and the state assigned directly, so nothing is reported during the stop.
        statusListener = null;
        release();
        state = PlayerState.kIdle;
    }

    /**
     * Clears the field before resetting, so callbacks from this player fail the identity check;
     * reset and release failures are only logged.
     */
    private void release() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (Exception e) {
                Log.w(TAG, "release failed", e);
            }
        }
    }

    private void setState(PlayerState state) {
        this.state = state;
        // Read once into a local, so the listener that passed the null check is the one called.
        WebBridge.PlayStatusListener listener = statusListener;
        if (listener != null) {
            listener.onStatusChanged(state);
        }
    }

    public interface StatusObserver {
        void onStatusChanged(AudioState audioState);
    }
}
