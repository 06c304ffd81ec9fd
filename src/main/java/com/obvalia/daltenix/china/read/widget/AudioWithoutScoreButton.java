/*
 * Renders an audio play button as a View and acts as the AudioButton for its own
 * AudioPlaybackController. Clicks go to the controller, which calls back into the start and stop
 * methods here; preparing shows an endless alpha pulse and playing swaps the background for a
 * looping frame animation, with the stop icon restored when playing ends. Animation requests are
 * ignored while the view is off-window, and attaching or detaching also registers or unregisters
 * the controller with the player.
 */
package com.obvalia.daltenix.china.read.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.obvalia.daltenix.DrawableIds;

public class AudioWithoutScoreButton extends View implements AudioButton {
    private AnimationDrawable frameAnimation;
    private final int[] frameIds = new int[] {
            DrawableIds.pb_china_listen_play_start,
            DrawableIds.pb_china_listen_play_start
    };
    private final int stopIconId = DrawableIds.pb_china_listen_play_stop;
    private Animation alphaAnimation;

    private AudioPlaybackController playbackController;
    /**
     * Starts true so no animation starts before the first onAttachedToWindow, which clears it.
     */
    private boolean detached = true;

    private void initView() {
        // Below Android 6.0 (API 23) the view is drawn with no layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            setLayerType(View.LAYER_TYPE_NONE, null);
        }

        setBackground(getResources().getDrawable(stopIconId));
        playbackController = new AudioPlaybackController(this);
        setOnClickListener(view -> playbackController.onButtonClicked(AudioWithoutScoreButton.this, getContext()));
    }

    @Override
    public void startPreparingAnimation() {
        if (detached) {
            return;
        }

        if (alphaAnimation != null) {
            // Already pulsing: returning here keeps the running pulse instead of restarting it.
            return;
        }

        stopAnimations();
        // Opacity runs 0.4 to 0.85 in 300 ms and back, one full pulse every 600 ms, until
        // stopPreparingAnimation.
        alphaAnimation = new AlphaAnimation(0.4f, 0.85f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        startAnimation(alphaAnimation);
    }

    @Override
    public void startPlayingAnimation() {
        if (detached) {
            return;
        }

        if (frameAnimation != null) {
            return;
        }

        stopAnimations();
        frameAnimation = new AnimationDrawable();
        // Each frame shows for 300 ms, so the two frames loop every 600 ms.
        for (int id : frameIds) {
            frameAnimation.addFrame(
                    getResources().getDrawable(id),
                    300);
        }
        frameAnimation.setOneShot(false);
        setBackground(frameAnimation);
        frameAnimation.start();
    }

    @Override
    public void stopPlayingAnimation() {
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
            setBackground(getResources().getDrawable(stopIconId));
        }
    }

    @Override
    public void stopPreparingAnimation() {
        if (alphaAnimation != null) {
            clearAnimation();
            alphaAnimation.cancel();
            alphaAnimation = null;
            // Sets the view's opacity back to 1 once the pulse is removed.
            setAlpha(1f);
        }
    }

    private void stopAnimations() {
        stopPreparingAnimation();
        stopPlayingAnimation();
    }

    public boolean isAudioPlaying() {
        return playbackController.isPlaying();
    }

    @Override
    public Context getButtonContext() {
        return getContext();
    }

    public void release() {
        // Stops playback and resets animations but keeps the controller registered as a listener;
        // onDetachedFromWindow is what removes it.
        playbackController.stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playbackController.attach();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from the player first, then clears animations; setting detached last makes
        // any later start request a no-op.
        playbackController.detach();
        stopAnimations();
        detached = true;
    }

    public AudioWithoutScoreButton(Context context) {
        super(context);
        initView();
    }

    public AudioWithoutScoreButton(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AudioWithoutScoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setAudioStatusListener(AudioPlaybackController.AudioStatusListener listener) {
        playbackController.setStatusListener(listener);
    }

    public void setAudioUrl(String url) {
        this.playbackController.setAudioUrl(url);
    }
}
