/*
 * Draws a round play button whose label is a reading score, and sends taps to an AudioPlayer
 * created in initView. The circle is a ShapeDrawable painted in onDraw beneath the text.
 * updateTint picks its colour and alpha from whether the player has audio and, while loading, from
 * an animated value. showLoading starts an ObjectAnimator that drives the loadingOrPlaying
 * property, so the circle's alpha pulses until hideLoading, hidePlaying or detach calls
 * resetLoading. setScore and updateTint both read player, so they work only after initView has
 * created it.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;
import com.obvalia.utils.DimensionUtil;

/**
 * 有评分的播放控件
 */

public class AudioWithScoreButton extends AppCompatTextView implements AudioControl {
    private AudioPlayer player;
    /**
     * Kept so that setAudioUrl can rebuild the label after audio presence changes.
     */
    private int score;
    private ShapeDrawable circleBackground;
    /**
     * Is 1 while the pulse animator runs and 0 otherwise; updateTint uses it to choose between the
     * pulsing alpha and the fixed 0.85.
     */
    private int loadingState = 0;
    private ObjectAnimator loadingAnimator;

    public AudioWithScoreButton(Context context) {
        super(context);
        initView();
    }

    public AudioWithScoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioWithScoreButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
                player.handleClick(AudioWithScoreButton.this, getContext());
            }
        });

        circleBackground = new ShapeDrawable();
        circleBackground.setShape(new OvalShape());

        // Runs before any URL is set, so the circle starts in its no-audio look: white at alpha
        // 153.
        updateTint(0);
        setTextColor(Color.WHITE);
        setLineSpacing(DimensionUtil.dpToPx(3, getContext()), 1.0f);
        setGravity(Gravity.CENTER);
    }

    /**
     * With audio, a score of 0 or more shows the formatted score at 16dp and -2 shows the no-score
     * text at 12dp. Any other negative value, or no audio at all, leaves the label empty.
     */
    public void setScore(int score) {
        this.score = score;
        String text = "";

        if (player.hasAudio()) {
            if (score >= 0) {
                text = getResources().getString(R.string.picture_book_reading_score, score);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else if (score == -2) {
                text = getResources().getString(R.string.picture_book_reading_no_score);
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        }
        setText(text);
    }

    public void setAudioUrl(String url) {
        player.setAudioUrl(url);
        // Re-applies the stored score, because the label depends on hasAudio and the new URL may
        // change it.
        setScore(score);
        updateTint(0);
        invalidate();
    }

    public void play() {
        player.play();
    }

    public void setAudioStatusListener(AudioPlayer.AudioStatusListener listener) {
        player.setAudioStatusListener(listener);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Keep stops shrinkers from renaming this setter, which the animator finds by the property
     * name loadingOrPlaying.
     */
    @Keep
    public void setLoadingOrPlaying(int value) {
        updateTint(value);
        invalidate();
    }

    @Override
    public void showLoading() {
        if (loadingAnimator == null) {
            // Animates from 0 to 20 and back every 800 ms without end. The null check makes
            // repeated calls start only one animator.
            loadingAnimator = ObjectAnimator.ofInt(this, "loadingOrPlaying", 0, 20);
            loadingAnimator.setDuration(800);
            loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            loadingAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            loadingAnimator.start();
            loadingState = 1;
        }
    }

    @Override
    public void showPlaying() {
        // Playing and loading share the same pulse.
        showLoading();
    }

    @Override
    public void hideLoading() {
        resetLoading();
    }

    @Override
    public void hidePlaying() {
        hideLoading();
    }

    /**
     * Stops and drops the animator so the next showLoading builds a new one, then puts back the
     * steady 0.85 alpha.
     */
    private void resetLoading() {
        if (null != loadingAnimator) {
            loadingAnimator.cancel();
            loadingAnimator.end();
            loadingAnimator = null;
        }

        loadingState = 0;
        updateTint(0);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        player.onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.onDetached();
        resetLoading();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds follow the canvas on each draw, and the circle is painted before super.onDraw so
        // the text sits on top.
        circleBackground.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        circleBackground.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes only from the specs, so the text length never
        // changes it.
        super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private void updateTint(int value) {
        if (player.hasAudio()) {
            android.support.v4.graphics.drawable.DrawableCompat.setTint(circleBackground,
                android.support.v4.content.ContextCompat.getColor(getContext(), R.color.main_blue));

            float alpha;

            if (loadingState == 1) {
                // Worked values: value 0 gives 0.4 + 1 × 0.45 = 0.85 (alpha 216), value 10 gives
                // 0.625 (alpha 159), and value 20 gives 0.4 (alpha 102).
                alpha = (float) (0.4 + (20 - value) * 1.0f / 20 * 0.45);
            } else {
                alpha = 0.85f;
            }
            circleBackground.setAlpha((int) (255 * alpha));
        } else {
            android.support.v4.graphics.drawable.DrawableCompat.setTint(circleBackground,
                android.support.v4.content.ContextCompat.getColor(getContext(), R.color.white));
            circleBackground.setAlpha(153);
        }
    }
}
