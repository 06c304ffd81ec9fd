/*
 * Runs play, pause and stop for one audio path on the VoicePlayer instance and mirrors the
 * player's status on a PlayButtonView. Commands go out through startPlaying, stopPlaying and
 * pausePlaying. The player answers through onStatusChanged, which updates the button and, on idle,
 * posts onPlayCompleted to the main thread. ignoreStatus is raised only around the player's play,
 * seek and stop calls, so an idle reported inside them reaches the callback as manuallyStopped.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import apm.log.ApmLogger;
import app.util.DiskCacheManager;
import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import com.obvalia.utils.Logger2;

public class AudioPlayerController implements WebBridge.PlayStatusListener {

    private String audioPath; // 音频路径
    private boolean isPlaying = false; // 是否正在播放
    private boolean ignoreStatus = false; // 是否忽略状态
    private boolean hasStartedPlaying; // 是否已经开始播放
    private int savedPosition; // 保存的位置
    private Handler mainHandler; // 主线程Handler
    private PlaybackCallback callback; // 播放回调
    private PlayButtonView buttonView; // 播放按钮View
    /**
     * Static, so setSuppressCallbacks changes it for every controller at once.
     */
    private static boolean suppressCallbacks = false; // 为true时播放结束后重新播放，不回调

    public interface PlaybackCallback {
        void onPlayToggled(PlayButtonView button, boolean isPlaying);
        void onPlayCompleted(PlayButtonView button, boolean manuallyStopped);
    }

    AudioPlayerController(PlayButtonView buttonView) {
        this.buttonView = buttonView;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    void registerListener() {
        if (!TextUtils.isEmpty(this.audioPath)) {
            VoicePlayer.getInstance().addListener(this.audioPath, this);
        }
    }

    public static void setSuppressCallbacks(boolean suppress) {
        suppressCallbacks = suppress;
    }

    private void resetButton() {
        buttonView.resetView();
        buttonView.showIdle();
    }

    /**
     * -1 means no saved position; startPlaying resets it to -1 after seeking there.
     */
    public boolean hasSavedPosition() {
        return savedPosition != -1;
    }

    public boolean hasAudioPath() {
        return !TextUtils.isEmpty(audioPath);
    }

    public void reloadListener() {
        registerListener();
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * The callback gets the state before the toggle, so true means a stop follows; it receives the
     * button passed in, not the stored one.
     */
    public void togglePlay(PlayButtonView buttonView, Context context) {
        if (!TextUtils.isEmpty(audioPath) && context != null) {
            if (callback != null) {
                callback.onPlayToggled(buttonView, isPlaying);
            }
            if (isPlaying) {
                stopPlaying();
            } else {
                startPlaying(context);
            }
        }
    }

    public void pausePlaying() {
        // Reads the position only once kPlaying has been seen and playback is still on, so pausing
        // during preparation saves nothing; the next startPlaying seeks back to it.
        if (hasStartedPlaying && isPlaying) {
            savedPosition = VoicePlayer.getInstance().getCurrentPosition();
        }
        stopPlaying();
    }

    public void startPlaying(Context context){

        if (TextUtils.isEmpty(this.audioPath) || context == null) {
            return;
        } else {
            this.isPlaying = true;
            this.ignoreStatus = true;
            VoicePlayer.getInstance().addListener(this.audioPath, this);
            VoicePlayer.getInstance().play(context, this.audioPath);
            if (this.savedPosition != -1) {
                VoicePlayer.getInstance().seekTo(this.savedPosition);
                this.savedPosition = -1;
            }

            this.ignoreStatus = false;
        }
    }

    public void detachListener() {
        removeStatusListener();
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Listeners are added and removed under the path current at that call, so a listener added
     * under an earlier path is not removed once this changes.
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = VoicePlayer.upgradeToHttps(audioPath);
    }

    public void stopPlaying() {
        resetButton();
        isPlaying = false;
        ignoreStatus = true;
        VoicePlayer.getInstance().stop();
        ignoreStatus = false;
    }

    @Override
    public void onStatusChanged(PlayerState status) {
        Logger2.log("" + status);
        if (status == PlayerState.kIdle) {
            if (VoicePlayer.getInstance().isErrored()) {
                ApmLogger.logEvent("", "", "");
            }
            resetButton();
            isPlaying = false;

            // Read now because ignoreStatus drops back to false as soon as play or stop returns.
            boolean completed = ignoreStatus;
            if (!suppressCallbacks) {

                // Posted to the main looper so the callback runs on the UI thread, whichever
                // thread reported the status.
                mainHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onPlayCompleted(buttonView, completed);
                        }
                    }
                });
            } else if (buttonView != null) {
                // With callbacks suppressed, idle restarts the same path, looping until the flag
                // is cleared.
                startPlaying(buttonView.getButtonContext());
            }

        } else if (status == PlayerState.kPreparing) {
            // Cached audio skips the preparing look and changes only on kPlaying.
            if (!DiskCacheManager.getInstance().isCached(this.audioPath)) {
                this.buttonView.showPreparing();
            }
        } else if (status == PlayerState.kPlaying) {
            this.hasStartedPlaying = true;
            this.buttonView.showPlaying();
        }

    }

    public void removeStatusListener(){
        VoicePlayer.getInstance().removeListener(this.audioPath, this);
    }

}
