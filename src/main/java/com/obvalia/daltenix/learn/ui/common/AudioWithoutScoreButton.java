/*
 * Plays one audio path through an AudioPlayerController and shows its state on the view itself.
 * When idle, the last frame of playingFrames is a still background; while preparing, the view
 * pulses its alpha; while playing, it loops through the frames. The controller calls back through
 * the PlayButtonView methods, which are ignored while the view is detached, and detaching stops
 * both animations. pauseAudio and resumeAudio work as a pair through the controller's saved
 * position.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obvalia.daltenix.DrawableIds;

public class AudioWithoutScoreButton extends View implements PlayButtonView {
    // 播放动画的帧，最后一帧作为静止时的背景
    private int[] playingFrames = new int[] {
        DrawableIds.green_playing_1,
        DrawableIds.green_playing_2};
    private AudioPlayerController helper;
    // 是否已从窗口分离
    private boolean detached = true;
    // 准备中的透明度动画
    private Animation alphaAnimation;
    // 播放中动画
    private AnimationDrawable frameAnimation;

    public AudioWithoutScoreButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        Resources resources = getResources();
        // The last frame doubles as the idle background, so the idle view matches the final frame
        // of the playing loop.
        setBackground(resources.getDrawable(playingFrames[playingFrames.length - 1]));
        helper = new AudioPlayerController(this);
        setOnClickListener(v -> helper.togglePlay(AudioWithoutScoreButton.this, getContext()));
    }

    private void stopAnimations() {
        resetView();
        showIdle();
    }

    @Override
    public void showPreparing() {
        // detached starts true and is cleared only in onAttachedToWindow, so a state change before
        // attachment shows nothing.
        if (detached) {
            return;
        }
        if (alphaAnimation != null) {
            // already in animation
            return;
        }
        // Clears any running frame or alpha animation first so only one effect is visible.
        stopAnimations();

        // Fades between 40% and 85% opacity, 300 ms each way.
        alphaAnimation = new AlphaAnimation(0.4f, 0.85f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation(alphaAnimation);
    }

    @Override
    public void showPlaying() {
        if (detached) {
            return;
        }
        if (frameAnimation != null) {
            // already in animation
            return;
        }
        stopAnimations();
        frameAnimation = new AnimationDrawable();

        for (int frame : playingFrames) {
            // Each frame shows for 300 ms, so with two frames a full cycle takes 600 ms.
            frameAnimation.addFrame(getResources().getDrawable(frame), 300);
        }
        frameAnimation.setOneShot(false);
        setBackground(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public void showIdle() {
        // 播放已结束，恢复状态
        if (frameAnimation != null) {
            // Only a running frame animation is undone here; the alpha pulse is left to resetView.
            frameAnimation.stop();
            frameAnimation = null;
            Resources resources = getResources();
            setBackground(resources.getDrawable(playingFrames[playingFrames.length - 1]));
        }
    }

    @Override
    public void resetView() {
        // 停止透明度动画，恢复不透明
        if (alphaAnimation != null) {
            clearAnimation();
            alphaAnimation.cancel();
            alphaAnimation = null;
            // Alpha is set back to fully opaque once the pulse stops.
            setAlpha(1.0f);
        }
    }

    public boolean isAudioPlaying() {
        return helper.isPlaying();
    }

    @Override
    public Context getButtonContext() {
        return getContext();
    }

    public void stopAudio() {
        helper.pausePlaying();
    }

    /**
     * Pauses the audio and keeps its position, for resumeAudio.
     */
    public void pauseAudio() {
        helper.pausePlaying();
    }

    /**
     * Plays on from the position pauseAudio kept; without one, nothing happens.
     */
    public void resumeAudio() {
        if (helper.hasSavedPosition()) {
            helper.startPlaying(getContext());
        }
    }

    public void performClickIfReady() {
        // Simulates a tap only when the controller holds a saved position.
        if (helper.hasSavedPosition()) {
            performClick();
        }
    }

    public void playAudio() {
        helper.stopPlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        helper.registerListener();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        helper.detachListener();
        // Animations are stopped before the view is marked detached; after this, showPreparing and
        // showPlaying return early.
        stopAnimations();
        detached = true;
    }

    public void setAudioStatusListener(AudioPlayerController.PlaybackCallback listener) {
        helper.setCallback(listener);
    }

    public void setAudioUrl(String url) {
        helper.setAudioPath(url);
    }

    public AudioWithoutScoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioWithoutScoreButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
