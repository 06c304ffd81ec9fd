/*
 * Image play button that uses the two frames of a FrameImageView and sends taps to its own
 * AudioPlayer. Loading is shown by fading the whole view's alpha between 0.4 and 0.85, and playing
 * by the base class's frame animation. The attached flag gates both show methods, and each show
 * method first calls resetAll, so only one effect runs at a time.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.alvevel.ui.widgets.FrameImageView;

/**
 * 无评分的播放控件
 */

public class AudioWithoutScoreButton extends FrameImageView implements AudioControl {
    private int[] images = new int[]{
        R.drawable.green_playing_1,
        R.drawable.green_playing_2
    };
    private AudioPlayer player;
    private ObjectAnimator alphaAnimator;
    /**
     * Starts true, becomes false in onAttachedToWindow and true again on detach. showPlaying and
     * showLoading act only when it is false, so they do nothing before the first attach or after
     * detach.
     */
    private boolean attached = true;

    public AudioWithoutScoreButton(Context context) {
        super(context);
        initView();
    }

    public AudioWithoutScoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioWithoutScoreButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        player = new AudioPlayer(this);

        setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View view) {
                ClickTracker.trackClick(view);
                player.handleClick(AudioWithoutScoreButton.this, getContext());
            }
        });

        setImages(images);
        showSingleImage();
    }

    public void setAudioStatusListener(AudioPlayer.AudioStatusListener listener) {
        player.setAudioStatusListener(listener);
    }

    public void setAudioUrl(String url) {
        player.setAudioUrl(url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        player.onAttached();
        attached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        player.onDetached();
        // Clears any fade or frame animation still running when the view leaves the window.
        resetAll();
        attached = true;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void play() {
        player.play();
    }

    public void stop() {
        player.stop();
    }

    /**
     * Clicks only when the player reports ready. It goes through performClick so the click
     * listener and its tracking run as they would for a real tap.
     */
    public void clickWhenReady() {
        if (player.isReady()) {
            performClick();
        }
    }

    @Override
    public void showPlaying() {
        if (!attached) {
            resetAll();
            startAnim();
        }
    }

    @Override
    public void showLoading() {
        if (!attached) {
            resetAll();
            // Fades the view's own alpha property between 0.4 and 0.85 every 300 ms, reversing
            // without end until hideLoading cancels it.
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.4f, 0.85f);
            alphaAnimator.setDuration(300);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            alphaAnimator.start();
        }
    }

    @Override
    public void hidePlaying() {
        stopAnim();
    }

    @Override
    public void hideLoading() {
        if (null != alphaAnimator) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }

        // Cancel leaves alpha wherever the fade stopped, so it is set back to fully opaque.
        setAlpha(1.0f);
        showSingleImage();
    }

    private void resetAll() {
        hideLoading();
        hidePlaying();
    }
}
