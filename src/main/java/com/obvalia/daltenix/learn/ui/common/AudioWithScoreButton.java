/*
 * Shows a score as white centred text over a tinted oval and delegates playback to an
 * AudioPlayerController, which calls back through the PlayButtonView methods. While preparing or
 * playing, an ObjectAnimator pulses the oval's alpha through the @Keep setter setLoadingOrPlaying.
 * When the view goes idle or is detached, the animation stops and the ring returns to a steady
 * alpha. Without an audio path, the ring turns semi-transparent white and no score text is shown.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obvalia.daltenix.ColorRes2;
import com.obvalia.daltenix.StringResources;
import com.obvalia.utils.DisplayUtils;

public class AudioWithScoreButton extends AppCompatTextView implements PlayButtonView {

    public AudioWithScoreButton(Context context) {
        super(context);
        init();
    }

    public AudioWithScoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioWithScoreButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Keep
    public void setLoadingOrPlaying(int state) {
        updateRing(state);
        invalidate();
    }

    private void updateRing(int stateFrame) {
        if (helper.hasAudioPath()) {
            // 显示圆环
            DrawableCompat.setTint(ringDrawable, ContextCompat.getColor(getContext(), ColorRes2.main_blue));

            // 动画中，调整圆环的透明色
            float progress;
            if (animMode == 1) {
                // Maps frame 0 to 0.85 (alpha about 216) and frame 20 to 0.4 (alpha about 102), so
                // the reversing 0..20 animation fades the ring out and back in.
                progress = (float) ((20 - stateFrame) * 1.0f / 20.0f * 0.45 + 0.4);
            } else {
                progress = 0.85f;
            }
            ringDrawable.setAlpha((int) (255.0f * progress));
        } else {
            // 圆环改为半透明白色
            DrawableCompat.setTint(ringDrawable, ContextCompat.getColor(getContext(), ColorRes2.white));
            // 153 of 255 is 60% opacity.
            ringDrawable.setAlpha(153);
        }
    }

    private void init() {
        helper = new AudioPlayerController(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.togglePlay(AudioWithScoreButton.this, getContext());
            }
        });

        ringDrawable = new ShapeDrawable();
        ringDrawable.setShape(new OvalShape());
        // Called once the drawable exists so the ring has its tint and alpha before the first
        // draw.
        updateRing(0);

        setTextColor(Color.WHITE);
        setLineSpacing(DisplayUtils.dpToPx(3.0f, getContext()), 1.0f);
        setGravity(Gravity.CENTER);
    }

    private void stopAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            // The field is cleared so the next showPreparing creates a new animator instead of
            // returning early.
            loadingAnimator.end();
            loadingAnimator = null;
        }
        // animMode 0 makes updateRing use the fixed 0.85 alpha.
        animMode = 0;
        updateRing(0);
        invalidate();
    }

    @Override
    public void showPreparing() {
        // Only one animator runs at a time; a second call while it runs is ignored, so showPlaying
        // after showPreparing keeps the same pulse.
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator.ofInt(this, "loadingOrPlaying", 0, 20);
            loadingAnimator.setDuration(800);
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Reverse mode counts 0 up to 20 and then back down, 800 ms each way.
            loadingAnimator.setRepeatMode(ValueAnimator.REVERSE);
            loadingAnimator.start();
            animMode = 1;
        }
    }

    @Override
    public void showPlaying() {
        // Playing uses the same pulse as preparing.
        showPreparing();
    }

    @Override
    public void showIdle() {
        resetView();
    }

    @Override
    public void resetView() {
        stopAnimation();
    }

    @Override
    public Context getButtonContext() {
        return getContext();
    }

    public boolean isAudioPlaying() {
        return helper.isPlaying();
    }

    /**
     * Pauses the audio and keeps its position.
     */
    public void pauseAudio() {
        helper.pausePlaying();
    }

    public void playAudio() {
        helper.stopPlaying();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        helper.registerListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        helper.detachListener();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画背景圆
        ringDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        ringDrawable.draw(canvas);
        // 画文字
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size offered by each measure spec plus 2 px, without regard to the text
        // content or the spec mode.
        super.setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec) + 2,
                MeasureSpec.getSize(heightMeasureSpec) + 2);
    }

    public void setAudioStatusListener(AudioPlayerController.PlaybackCallback listener) {
        helper.setCallback(listener);
    }

    public void setAudioUrl(String url) {
        helper.setAudioPath(url);
        // 重置界面状态
        setScore(score);
        updateRing(0);
        invalidate();
    }

    public void setScore(int score) {
        this.score = score;
        String scoreStr = "";
        if (helper.hasAudioPath()) {
            // A score of 0 or above shows the formatted score at 16 dp, and -2 shows the no-score
            // text at 12 dp; any other value, or no audio path, leaves the text empty at its
            // previous size.
            if (score >= 0) {
                // 有音频且分数有效
                scoreStr = getResources().getString(StringResources.picture_book_reading_score, score);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else if (score == -2) {
                // 分数无效
                scoreStr = getResources().getString(StringResources.picture_book_reading_no_score);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
        setText(scoreStr);
    }

    // MARK: - Fields

    private int  score;
    // 动画方式：0-不动，1-透明度变化
    private int animMode = 0;
    private AudioPlayerController helper;
    // 状态变化动画
    private ObjectAnimator loadingAnimator;
    // 按钮背景
    private ShapeDrawable ringDrawable;
}
