/*
 * Draws an audio button whose centre shows a static idle picture, a rotating loading picture or
 * cycling playing frames, with optional text, and plays audioUrl through the WebAudioManager
 * singleton. A click starts or stops playback depending on the loading flag. The view registers as
 * the manager's StatusObserver for its url. onStatusChanged then switches visuals: preparing
 * starts the spinner unless DataCache holds the url, playing starts the frames, and idle clears
 * both and notifies the listener. Each start method resets both animations first, so at most one
 * runs.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.util.DataCache;
import cn.cydevex.util.DensityUtil;
import cn.cydevex.web.AudioPlayer;
import cn.cydevex.web.AudioState;
import cn.cydevex.web.WebAudioManager;
import cn.obvalia.talk.model.track.ClickTracker;

import com.alvevel.reading.R;

/**
 * 音频播放按钮
 */
public class AudioPlayButton extends View implements AudioPlayer.StatusObserver {

    /// 图片
    private final int[] playPictureIds = new int[] {
            R.drawable.icon_read_audio_play_1,
            R.drawable.icon_read_audio_play_2,
            R.drawable.icon_read_audio_play_3
    };
    /**
     * Frames cycled while playing; setPlayPictures replaces the whole array. Each frame's bounds
     * are its intrinsic size, which drawCentered relies on.
     */
    private Drawable[] pictureDrawables = new Drawable[playPictureIds.length];
    private Drawable idleDrawable = null;

    /**
     * True from startPlayback until stopPlayback or an idle status. Clicks read it to choose stop
     * or start, and onPlayClicked receives it.
     */
    private boolean loading = false;

    /**
     * Integer.MAX_VALUE means unset, in which case onDraw uses the view's centre.
     */
    private int centerX = Integer.MAX_VALUE;
    private int centerY = Integer.MAX_VALUE;

    /// 播放动画相关
    private boolean picturesAnimating = false;
    private int currentPicture = 0;
    private ObjectAnimator pictureAnimator = null;
    private boolean playing;

    /// 音频播放相关
    private int requestId = -1;
    private String audioUrl;

    /// 文本相关
    private Paint textPaint;
    /**
     * Same MAX_VALUE sentinel: an unset textX gives the horizontal centre, and an unset textY
     * gives (height - textSize) / 2 as the baseline.
     */
    private int textX = Integer.MAX_VALUE, textY = Integer.MAX_VALUE;
    private String text;

    /// 缓冲动画相关
    private boolean loadingAnimating = false;
    /**
     * Runs from 0 to 1 each second while loading; onDraw turns it into a rotation angle.
     */
    private float loadingProgress = 0;
    private ObjectAnimator loadingAnimator = null;
    private Drawable loadingDrawable = null;

    // 状态监听
    private AudioStatusListener audioStatusListener;
    private boolean userTriggered = false; //是否用户触发的

    /**
     * onPlayClicked fires before the click starts or stops playback. onPlayStopped is posted to
     * the view's queue after an idle status.
     */
    public interface AudioStatusListener {
        void onPlayStopped(final AudioPlayButton audioPlayButton, final boolean userTriggered);
        void onPlayClicked(AudioPlayButton view, boolean playing);
    }

    public AudioPlayButton(Context context) {
        super(context);
        init(context);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioPlayButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setAudioStatusListener(AudioStatusListener audioStatusListener) {
        this.audioStatusListener = audioStatusListener;
    }

    public void setLoadingProgressDrawable(int drawableId) {
        // getDrawable throws for an unknown id. Bounds at the intrinsic size are what drawCentered
        // assumes.
        this.loadingDrawable = getResources().getDrawable(drawableId);
        loadingDrawable.setBounds(0, 0,
                loadingDrawable.getIntrinsicWidth(),
                loadingDrawable.getIntrinsicHeight());
    }


    /**
     * 设置播放动画图片
     * @param pictureResIds 播放中动画图片
     * @param normalPictureResId 常规图片
     */
    public void setPlayPictures(int[] pictureResIds, int normalPictureResId) {
        pictureDrawables = new Drawable[pictureResIds.length];
        Resources res = getResources();
        for (int index = 0; index < pictureDrawables.length; index++) {
            Drawable drawable = res.getDrawable(pictureResIds[index]);
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            pictureDrawables[index] = drawable;
        }

        // A zero id keeps the previous idle drawable, so the default set in init stays.
        if (normalPictureResId != 0) {
            idleDrawable = res.getDrawable(normalPictureResId);
            idleDrawable.setBounds(0, 0,
                    idleDrawable.getIntrinsicWidth(),
                    idleDrawable.getIntrinsicHeight());
        }
    }

    /// 设置文本
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Does not invalidate, so the new colour shows at the next redraw.
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    private void init(Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dpToPx(15.0F, context));

        setPlayPictures(this.playPictureIds, R.drawable.icon_read_audio_play_3);
        setLoadingProgressDrawable(R.drawable.icon_read_loading_white);

        setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Clicks do nothing while audioUrl is null or empty.
                if (audioUrl != null && audioUrl.length() != 0) {
                    if (audioStatusListener != null) {
                        audioStatusListener.onPlayClicked(AudioPlayButton.this, loading);
                    }
                    if (loading) {
                        stopPlayback(true);
                    } else {
                        startPlayback(true);
                    }
                }
            }
        });
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /// Playback管理相关
    private void startPlayback(boolean userTriggered) {
        // loading is set before play, so a click during preparation goes to stopPlayback.
        loading = true;
        // userTriggered is true only while the manager calls run. onStatusChanged therefore
        // captures true only for a state reported synchronously inside them, and stopPlayback
        // follows the same pattern.
        this.userTriggered = userTriggered;
        WebAudioManager.getInstance().addObserver(this.audioUrl, this);
        WebAudioManager.getInstance().play(getContext(),this.audioUrl);
        // A pending request id other than -1 is cancelled and reset after play is issued.
        if (requestId != -1) {
            WebAudioManager.getInstance().cancelRequest(requestId);
            requestId = -1;
        }
        this.userTriggered = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the observer removed in onDetachedFromWindow. The animation flags survive
        // detaching because only the animators are cancelled there. The animation that was running
        // restarts here, with pictures taking precedence.
        if (null != audioUrl) {
            WebAudioManager.getInstance().addObserver(this.audioUrl, this);
        }
        if (picturesAnimating) {
            startPictureAnimation();
        } else if (loadingAnimating) {
            startLoadingAnimation();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebAudioManager.getInstance().removeObserver(this.audioUrl, this);
        if (null != pictureAnimator) {
            pictureAnimator.cancel();
        }
        if (null != loadingAnimator) {
            loadingAnimator.cancel();
        }
    }

    private void startPictureAnimation() {
        resetAnimations();
        picturesAnimating = true;
        // Linear ints from 0 to the frame count. With three frames over 1600 ms, each of 0, 1 and
        // 2 lasts about 533 ms. setCurrentPlayingPicture rejects the end value 3, so the last
        // frame holds.
        pictureAnimator = ObjectAnimator.ofInt(this,"currentPlayingPicture", new int[]{0, pictureDrawables.length});
        pictureAnimator.setDuration(1600);
        pictureAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pictureAnimator.setInterpolator(new LinearInterpolator());
        pictureAnimator.start();
    }

    private void startLoadingAnimation() {
        resetAnimations();
        loadingAnimating = true;
        // One full turn per second: a progress of 0.25 becomes a 90 degree rotation in onDraw.
        loadingAnimator = ObjectAnimator.ofFloat(this, "loadingProgress", new float[]{0,1});
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.start();
    }

    private void stopPictureAnimation() {
        if (null != pictureAnimator) {
            pictureAnimator.cancel();
            pictureAnimator = null;
        }
        this.picturesAnimating = false;
        invalidate();
    }

    /**
     * Clears loading and both animations, then calls stopAll on the manager rather than stopping
     * only audioUrl.
     */
    public void stopPlayback(boolean userTriggered) {
        loading = false;
        this.userTriggered = userTriggered;
        resetAnimations();
        invalidate();
        WebAudioManager.getInstance().stopAll();
        this.userTriggered = false;
    }

    private void resetAnimations() {
        stopLoadingAnimation();
        stopPictureAnimation();
        picturesAnimating = false;
        loadingAnimating = false;
    }

    @Keep
    public void setLoadingProgress(float value) {
        this.loadingProgress = value;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Reached through the name currentPlayingPicture. Out-of-range values still schedule a redraw
     * but leave currentPicture unchanged.
     */
    @Keep
    public void setCurrentPlayingPicture(int value) {
        if (value >= 0 && value < pictureDrawables.length) {
            this.currentPicture = value;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    private void stopLoadingAnimation() {
        if (null != loadingAnimator) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        loadingAnimating = false;
        invalidate();
    }

    /// 渲染相关
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        /// 画播放态图片
        int cX = centerX == Integer.MAX_VALUE ? (width / 2) : centerX;
        int cY = centerX == Integer.MAX_VALUE ? (height / 2) : centerY;
        // Playing frames win over the spinner, which wins over the idle picture. A null
        // loadingDrawable draws nothing in the loading state.
        if (picturesAnimating) {
            drawCentered(canvas, pictureDrawables[currentPicture], cX, cY);
        } else if (loadingAnimating) {
            if (null != loadingDrawable) {
                canvas.save();
                canvas.rotate(loadingProgress * 360, cX, cY);
                drawCentered(canvas, loadingDrawable, cX, cY);
                canvas.restore();
            }
        } else {
            drawCentered(canvas, idleDrawable, cX, cY);
        }

        /// 画文字
        if (null != text && text.length() > 0) {
            int textWidth = (int)(textPaint.measureText(text));
            int textHeight = (int)(textPaint.getTextSize());
            int tX = textX == Integer.MAX_VALUE ? (width / 2) : textX;
            // The default y is a baseline: with height 100 px and text size 45 px, tY is 27, so
            // the glyphs sit above that line, near the top.
            int tY = textY == Integer.MAX_VALUE ? ((height - textHeight) / 2) : textY;
            canvas.drawText(text, tX, tY, textPaint);
        }
    }

    /**
     * Translates so the drawable's intrinsic box is centred on (cX, cY). For example, a 48 by 48
     * drawable at (60, 60) is drawn from (36, 36); this needs bounds starting at (0, 0).
     */
    private void drawCentered(Canvas canvas, Drawable drawable, int cX, int cY) {
        int bWidth = drawable.getIntrinsicWidth();
        int bHeight = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.translate(cX - (bWidth / 2), cY - (bHeight / 2));
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onStatusChanged(AudioState audioState) {
        // Clears both animations and posts the listener call with userTriggered as read now, so it
        // runs after this callback returns.
        if (audioState == AudioState.kIdle) {
            stopPictureAnimation();
            stopLoadingAnimation();
            loading = false;
            final boolean triggered = userTriggered;
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != audioStatusListener) {
                        audioStatusListener.onPlayStopped(AudioPlayButton.this, triggered);
                    }
                }
            });
        } else if (audioState == AudioState.kPreparing) {
            // The spinner is skipped when DataCache already holds audioUrl.
            if (!DataCache.getInstance().contains(this.audioUrl)) {
                startLoadingAnimation();
            }
        } else if (audioState == AudioState.kPlaying) {
            // The frames replace the spinner, since startPictureAnimation resets both first. Any
            // other state is ignored.
            playing = true;
            startPictureAnimation();
        }
    }
}
