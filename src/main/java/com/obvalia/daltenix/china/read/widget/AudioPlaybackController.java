/*
 * Ties one AudioButton to the shared VoicePlayer for a single audio URL. The controller registers
 * itself as a status listener for that URL, starts or stops playback on each click, and turns each
 * reported player state into button animations: preparing pulses only for uncached audio, playing
 * runs the playing animation, and idle resets the button. The playing flag and suppressCallback
 * are shared between the click path and the status callback, so an idle state that arrives while
 * this controller is itself calling play or stop reaches AudioStatusListener with byUser true.
 */
package com.obvalia.daltenix.china.read.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import com.obvalia.utils.Logger2;

import app.util.DiskCacheManager;

public class AudioPlaybackController implements WebBridge.PlayStatusListener {

    private final AudioButton button;
    private String audioUrl;
    private AudioStatusListener statusListener;
    /**
     * Starts at 0, so the first play() seeks to 0 and then sets it to -1; nothing shown sets it
     * again, so later plays skip the seek.
     */
    private int requestId;
    private boolean playing = false;
    private boolean suppressCallback = false;
    private static boolean postCallbacks = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface AudioStatusListener {
        void onPlaybackFinished(AudioButton button, boolean byUser);

        void onPlayToggled(AudioButton button, boolean isPlaying);
    }

    AudioPlaybackController(AudioButton button) {
        this.button = button;
    }

    private void loadAudio() {
        if (!TextUtils.isEmpty(audioUrl)) {
            VoicePlayer.getInstance().addListener(audioUrl, this);
        }
    }

    private void resetButton() {
        button.stopPreparingAnimation();
        button.stopPlayingAnimation();
    }

    public void attach() {
        loadAudio();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onButtonClicked(AudioButton button, Context context) {
        if (TextUtils.isEmpty(audioUrl) || context == null) {
            return;
        }

        if (playing) {
            stop();
        } else {
            play(context);
        }

        // Reports the state after the toggle, e.g. true right after play().
        if (statusListener != null) {
            statusListener.onPlayToggled(button, playing);
        }
    }

    public void play(Context context) {
        if (TextUtils.isEmpty(audioUrl) || context == null) {
            return;
        }

        playing = true;
        // Held true only while VoicePlayer is being called here; an idle state reported during
        // these calls is passed to onPlaybackFinished as byUser true.
        suppressCallback = true;
        VoicePlayer.getInstance().addListener(audioUrl, this);
        VoicePlayer.getInstance().play(context, audioUrl);

        if (requestId != -1) {
            VoicePlayer.getInstance().seekTo(requestId);
            requestId = -1;
        }

        suppressCallback = false;
    }

    public void detach() {
        release();
    }

    public void setStatusListener(AudioStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setAudioUrl(String url) {
        this.audioUrl = VoicePlayer.upgradeToHttps(url);
    }

    public void stop() {
        resetButton();
        playing = false;
        suppressCallback = true;
        VoicePlayer.getInstance().stop();
        suppressCallback = false;
    }

    public void release() {
        VoicePlayer.getInstance().removeListener(audioUrl, this);
    }

    @Override
    public void onStatusChanged(final PlayerState state) {
        Logger2.log("cccc:onStatusChanged:" + state);
        if (state == PlayerState.kIdle) {
            resetButton();
            playing = false;

            // Copied now because the posted Runnable runs later, after play() or stop() has
            // already put the field back to false.
            final boolean suppressCallback = this.suppressCallback;

            if (!postCallbacks) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (statusListener != null) {
                            statusListener.onPlaybackFinished(button, suppressCallback);
                        }
                    }
                });
            } else {
                // play the audio again once it has returned to idle
                if (button != null) {
                    play(button.getButtonContext());
                }
            }

        } else if (state == PlayerState.kPreparing) {
            // Audio found in the disk cache gets no preparing animation.
            if (!DiskCacheManager.getInstance().isCached(audioUrl)) {
                button.startPreparingAnimation();
            }
        } else if (state == PlayerState.kPlaying) {
            button.startPlayingAnimation();
        }
    }
}
