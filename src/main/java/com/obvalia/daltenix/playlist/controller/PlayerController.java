/*
 * Wraps a VoicePlayer with a local state machine. play registers this object as the player's
 * status listener, and onStatusChanged maps each PlayerState to one of six int states, notifies
 * every StateListener, reschedules the progress ticker and replays any pending seek. A main-looper
 * Handler drives progressTicker, which polls position and duration while playing or paused and
 * otherwise reports the pending seek ratio. seek stores a ratio while not active, and the next
 * status change that makes the state active applies it; -1 means no seek is pending. The progress
 * callback is held through a SoftReference, so clearing it ends the ticker.
 */
package com.obvalia.daltenix.playlist.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class PlayerController implements WebBridge.PlayStatusListener {

    /**
     * Values passed to StateListener and returned by getState; STATE_NONE is the starting value.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_ERROR = 5;

    private int state = STATE_NONE;

    /**
     * 状态持听器
     *
     */
    public interface StateListener {
        /**
         * 状态变化
         *
         * @param state 播放状态
         */
        void onStateChanged(int state);
    }

    /**
     * Notified in insertion order on every onStatusChanged; addListener skips listeners already
     * present.
     */
    public final ArrayList<StateListener> listeners = new ArrayList<>();

    public interface ProgressListener {
        void onProgressChanged(int progress, int duration);

        void onSeekRatioChanged(float ratio);
    }

    /**
     * The controller alone does not keep the callback reachable; once the reference is cleared the
     * ticker stops.
     */
    public SoftReference<ProgressListener> callbackRef;

    private final VoicePlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ratio waiting for an active state, or -1 when none is pending.
     */
    private float pendingSeekRatio = -1;

    /**
     * Any queued tick is removed first so that two ticker chains never run side by side; a new
     * chain starts only when a callback is alive and progress is enabled.
     */
    private void scheduleTicker() {
        if (callbackRef == null || callbackRef.get() == null || !progressEnabled) {
            handler.removeCallbacks(progressTicker);
        } else {
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
        }
    }

    /**
     * Reposts itself every 60 ms until scheduleTicker removes it or the callback is gone.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            ProgressListener callback = callbackRef == null ? null : callbackRef.get();
            if (callback == null) {
                return;
            }
            if (isActive()) {
                int progress = player.getCurrentPosition();
                int duration = player.getDuration();
                callback.onProgressChanged(progress, duration);
            }else {
                // While preparing or stopped, the callback receives the pending seek ratio instead
                // of live progress.
                if(pendingSeekRatio!=-1) {
                    callback.onSeekRatioChanged(pendingSeekRatio);
                }
            }
            // Reposted every time; the chain ends only through scheduleTicker or a cleared
            // callback.
            handler.postDelayed(progressTicker, 60);
        }
    };

    /**
     * Changes the state without notifying listeners or rescheduling the ticker, unlike
     * onStatusChanged.
     */
    protected void setState(int state) {
        this.state = state;
    }

    /**
     * 停止播放
     */
    public void stop() {
        player.stop();
    }

    /**
     * False by default, so no ticks run until setProgressEnabled(true).
     */
    private boolean progressEnabled;

    public void setProgressEnabled(boolean enabled) {
        this.progressEnabled = enabled;
        scheduleTicker();
    }

    public int getState() {
        return state;
    }

    /**
     * 是否正在播放或者准备中
     *
     * @return true, 播放或者准备 中
     */
    public boolean isBusy() {
        return this.state == STATE_PREPARING ||
                this.state == STATE_PLAYING;
    }

    public boolean isActive() {
        return this.state == STATE_PLAYING || this.state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return this.state == STATE_PREPARING;
    }

    /**
     * 当前是否已经停止
     *
     * @return true 已经停止
     */
    public boolean isStopped() {
        // STATE_PAUSE counts as stopped, so togglePlay on a paused item calls play rather than
        // pause.
        return this.state == STATE_NONE ||
                this.state == STATE_COMPLETED ||
                this.state == STATE_PAUSE ||
                this.state == STATE_ERROR;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Forwards to the player only while preparing or playing; every other state ignores the
        // call.
        if (isBusy()) {
            this.player.pause();
        }
    }

    /**
     * 播放一个Item
     *
     * @param activity 上下文
     * @param playItem 目标播放地址
     */
    public void play(Context activity, String playItem) {
        // The listener is registered before playback starts, so the first status change of this
        // item reaches onStatusChanged.
        player.addListener(playItem, this);
        player.play(activity, playItem);

    }

    public PlayerController(@NotNull VoicePlayer player) {
        this.player = player;
    }

    /**
     * 切换播放状态
     * 如果此时正在播放, 则暂停
     */
    public void togglePlay(Context activity, String audioInfo) {
        // From none, completed, paused or error it plays; from preparing or playing it pauses;
        // these cover all six states.
        if (isStopped()) {
            play(activity, audioInfo);
        } else if (this.isBusy()) {
            this.pause();
        }
    }

    /**
     * 添加状态变化侦听器
     *
     * @param listener {@link StateListener} 状态变化侦听器
     */
    public void addListener(StateListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void onStatusChanged(PlayerState playerState) {
        switch (playerState) {
            case kPause: {
                // A pause report becomes STATE_PAUSE only if playback was running; arriving in any
                // other state it resets to STATE_NONE.
                if (this.state == STATE_PLAYING) {
                    this.state = STATE_PAUSE;
                } else {
                    this.state = STATE_NONE;
                }
                break;
            }
            case kIdle: {
                // Completion is recognised only after playing; otherwise an errored player gives
                // STATE_ERROR, and anything else gives STATE_NONE.
                if (this.state == STATE_PLAYING && this.player.isCompleted()) {
                    this.state = STATE_COMPLETED;
                } else if (this.player.isErrored()) {
                    this.state = STATE_ERROR;
                } else {
                    this.state = STATE_NONE;
                }
                break;
            }
            case kPreparing: {
                this.state = STATE_PREPARING;
                break;
            }
            case kPlaying: {
                this.state = STATE_PLAYING;
                break;
            }
        }

        for (StateListener listen : listeners) {
            listen.onStateChanged(state);
        }
        scheduleTicker();
        // Applies a pending seek once the new state is active; with -1 and an active state this
        // only clears it.
        seek(pendingSeekRatio);
    }

    /**
     * Example: ratio 0.5 with duration 200000 seeks to position 100000; when not active the ratio
     * is stored for the next status change.
     */
    public void seek(float ratio) {
        if (!isActive()) {
            pendingSeekRatio = ratio;
        } else {
            if (ratio != -1) {
                // The cast truncates the product toward zero.
                player.seekTo((int) (player.getDuration() * ratio));
                scheduleTicker();
            }
            pendingSeekRatio = -1;
        }
    }

    public void setCallback(ProgressListener callback) {

        // Replaces any earlier callback; passing null makes scheduleTicker stop the ticker.
        this.callbackRef = new SoftReference<>(callback);
        scheduleTicker();
    }

    public void removeListener(StateListener listen) {
        listeners.remove(listen);
    }
}
