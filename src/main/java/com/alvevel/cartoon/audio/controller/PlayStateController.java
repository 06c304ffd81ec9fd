/*
 * Maps VoicePlayer status callbacks to an integer play state from 0 to 5 and passes it to state
 * listeners. While the state is preparing or playing, a main-thread handler polls the position
 * every 30 ms for progress listeners. play registers this object as the player's listener for the
 * item's URL and starts proxied playback. onStatusChanged derives the new state from the previous
 * state plus the player's completed and errored flags, so the order of callbacks matters.
 * currentMultimedia is shared by play, the progress ticks and the state notifications.
 */
package com.alvevel.cartoon.audio.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import com.alvevel.cartoon.base.model.CartoonMultimedia;

import java.util.ArrayList;

/**
 * 对应于VoicePlayer与CartoonMultimedia封装
 */
public class PlayStateController implements WebBridge.PlayStatusListener {


    public interface PlayStateListener {
        void onStateChanged(CartoonMultimedia multimedia, int playState);
    }

    public interface PlayProgressListener {
        void onMultimediaChanged(CartoonMultimedia multimedia);

        void onProgress(CartoonMultimedia multimedia, long millSecond);
    }

    /**
     * Duplicates are rejected by identity when adding. The notification loops skip null entries.
     */
    public final ArrayList<PlayProgressListener> progressListeners = new ArrayList<>();
    public final ArrayList<PlayStateListener> stateListeners = new ArrayList<>();

    private final VoicePlayer player;

    /**
     * 0 空闲，1 准备中，2 播放中，3 暂停，4 播放完成，5 出错
     */
    private int playState = 0;
    private CartoonMultimedia currentMultimedia;
    private Handler handler;

    /**
     * Null is ignored, and a listener already present by identity is not added again.
     */
    public void addProgressListener(PlayProgressListener playProgressListener) {
        if (playProgressListener == null) {
            return;
        }
        for (int i = 0, size = progressListeners.size(); i < size; i++) {
            PlayProgressListener l = progressListeners.get(i);
            if (l == playProgressListener) {
                return;
            }
        }
        progressListeners.add(playProgressListener);
    }

    /**
     * Unlike addProgressListener there is no null check, so null can be stored. The notification
     * loop skips it.
     */
    public void addStateListener(PlayStateListener listener) {
        for (int i = 0, size = stateListeners.size(); i < size; i++) {
            PlayStateListener l = stateListeners.get(i);
            if (l == listener) {
                return;
            }
        }
        stateListeners.add(listener);
    }

    public void stop() {
        player.stop();
    }

    /**
     * Message 1 reports the position and re-posts itself after 30 ms while the state is preparing
     * or playing. The chain therefore ends on the first tick after playback leaves those states.
     */
    public PlayStateController(VoicePlayer voicePlayer) {
        player = voicePlayer;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                for (PlayProgressListener l : progressListeners) {
                    if (l != null) {
                        l.onProgress(currentMultimedia, player.getCurrentPosition());
                    }
                }

                if (PlayStateController.this.isPlaying()) {
                    handler.sendEmptyMessageDelayed(1, 30);
                }
            }
        };
    }


    public int getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        // 准备中或播放中
        return playState == 1 || playState == 2;
    }

    /**
     * Together with isPlaying, this puts each of the six states into exactly one of the two
     * groups.
     */
    public boolean isIdle() {
        // 空闲、播放完成、暂停或出错
        return playState == 0
                || playState == 4
                || playState == 3
                || playState == 5;
    }

    /**
     * Acts only while preparing or playing, and in that case it calls pause on the player.
     */
    public void resume() {
        if (this.isPlaying()) {
            player.pause();
        }
    }

    /**
     * A null item is ignored and the previous current item is kept. Progress listeners are told
     * about the change after playback has been requested.
     */
    public void play(Context context, CartoonMultimedia cartoonMultimedia) {

        if (cartoonMultimedia == null) {
            return;
        }

        currentMultimedia = cartoonMultimedia;
        player.addListener(cartoonMultimedia.getUrl(), this);
        player.playWithProxy(context, cartoonMultimedia.getUrl(), true);

        for (PlayProgressListener l : progressListeners) {
            if (l != null) {
                l.onMultimediaChanged(cartoonMultimedia);
            }
        }
    }

    /**
     * Falls back to the last item played. An idle state plays the item from the start, while a
     * preparing or playing state goes through resume.
     */
    public void playOrResume(Context context, CartoonMultimedia cartoonMultimedia) {
        if (cartoonMultimedia == null) {
            cartoonMultimedia = currentMultimedia;
        }

        if (cartoonMultimedia == null) {
            return;
        }

        if (this.isIdle()) {
            this.play(context, cartoonMultimedia);
        } else if (this.isPlaying()) {
            this.resume();
        }
    }

    public void setCurrentMultimedia(CartoonMultimedia cartoonMultimedia) {
        currentMultimedia = cartoonMultimedia;
    }

    public void removeProgressListener(PlayProgressListener progressListener) {
        progressListeners.remove(progressListener);
    }

    public void removeStateListener(PlayStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void onStatusChanged(PlayerState status) {
        // The previous state decides the result. kIdle right after playing, with the player
        // completed, becomes 4. An errored player becomes 5, and anything else becomes 0. kPause
        // becomes 3 only if the state was playing, otherwise 0.
        switch (status) {
            case kIdle:
                if (playState == 2 && player.isCompleted()) {
                    playState = 4;
                } else if (player.isErrored()) {
                    playState = 5;
                } else {
                    playState = 0;
                }
                break;
            case kPreparing:
                playState = 1;
                break;
            case kPlaying:
                playState = 2;
                break;
            case kPause:
                if (playState == 2) {
                    playState = 3;
                } else {
                    playState = 0;
                }
                break;
            default:
                break;
        }

        // The local copy makes every listener in this round receive the same item, even if one of
        // them changes the current item.
        CartoonMultimedia currentMediaInfo = currentMultimedia;

        for (PlayStateListener l : stateListeners) {
            if (l != null) {
                l.onStateChanged(currentMediaInfo, playState);
            }
        }

        // Clearing pending ticks before sending one gives an immediate progress update and keeps a
        // single polling chain running.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }
}
