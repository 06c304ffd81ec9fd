/*
 * Draws a tappable voice icon that plays one audio URL through the shared VoicePlayer and mirrors
 * the player's state. While an uncached URL is preparing it shows a rotating loading drawable,
 * while playing a looping frame animation, and otherwise a still idle icon, with optional text
 * drawn on top. A click toggles between startPlaying and stopPlaying. The button registers itself
 * as the status listener for its URL, and onStatusChanged switches the animations and reports the
 * end of playback to a PlayListener. The two ObjectAnimators drive the view through the @Keep
 * setters setLoadingProgress and setCurrentPlayingPicture, which only store a value and schedule a
 * redraw for onDraw.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.core.view.ViewCompat;

import cn.cydevex.web.PlayerState;
import cn.cydevex.web.VoicePlayer;
import cn.cydevex.web.WebBridge;

import app.util.DeviceUtils;
import app.util.DiskCacheManager;

import com.obvalia.daltenix.DrawableIds;

// 一个播放语音的控件
public class AudioPlayButton extends View implements WebBridge.PlayStatusListener {
    // 播放状态的监听器
    public interface PlayListener {
        /**
         * byUser is the fromUser flag captured when the player reported idle; it is true only if
         * that report arrived while stopPlaying or startPlaying was running with byUser true.
         */
        void onPlayFinished(AudioPlayButton btn, boolean byUser);

        /**
         * Called before the toggle, so isPlaying is the state the click is about to leave.
         */
        void onPlayClicked(AudioPlayButton btn, boolean isPlaying);
    }

    // 播放中的动画
    private final int[] playIcons = new int[]{DrawableIds.icon_read_audio_play_1, DrawableIds.icon_read_audio_play_2, DrawableIds.icon_read_audio_play_3};

    public AudioPlayButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * Offsets by half the intrinsic size, so a 48x48 drawable centred at (100, 60) is drawn from
     * (76, 36); this needs the drawable's bounds to start at 0,0, which setPictures and
     * setLoadingProgressDrawable set up.
     */
    private void drawCentered(Canvas canvas, Drawable drawable, int centerX, int centerY) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        canvas.save();
        canvas.translate(centerX - width / 2, centerY - height / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);

        // 15 dp is converted to pixels for the current screen density before being used as the
        // text size.
        float txtSizeDp = 15.0f;
        int txtSizePx = DeviceUtils.dpToPx(txtSizeDp, context);
        paint.setTextSize(txtSizePx);

        // Default icons: the three play frames animate, and the third frame doubles as the idle
        // icon; callers can replace both through setPictures.
        setPictures(playIcons, DrawableIds.icon_read_audio_play_3);
        setLoadingProgressDrawable(DrawableIds.icon_read_loading_white);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a URL the click is ignored entirely, so the listener is not told either.
                if (audioUrl == null || audioUrl.length() == 0) {
                    return;
                }
                if (audioStatusListener != null) {
                    audioStatusListener.onPlayClicked(AudioPlayButton.this, isPlaying);
                }
                if (isPlaying) {
                    AudioPlayButton.this.stopPlaying(true);
                } else {
                    AudioPlayButton.this.startPlaying(true);
                }
            }
        });
    }

    /**
     * Registers for status updates before calling play so the first state change for this URL
     * reaches onStatusChanged; fromUser holds byUser only for the duration of these calls and is
     * then cleared.
     */
    private void startPlaying(boolean byUser) {
        this.isPlaying = true;
        this.fromUser = byUser;

        VoicePlayer.getInstance().addListener(audioUrl, this);
        VoicePlayer.getInstance().play(getContext(), audioUrl);

        // A requestId of -1 means no seek; any other value is applied once after play and then
        // reset to -1.
        if (requestId != -1) {
            VoicePlayer.getInstance().seekTo(requestId);
            requestId = -1;
        }

        fromUser = false;
    }

    private void startLoadingAnimation() {
        resetAnimations();

        isLoadingAnimating = true;
        // Drives setLoadingProgress from 0 to 1 every second, which onDraw turns into one full
        // turn of the loading drawable per second.
        loadingAnimator = ObjectAnimator.ofFloat(this, "loadingProgress", 0.0f, 1.0f);
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.start();
    }

    private void startPictureAnimation() {
        resetAnimations();
        isPictureAnimating = true;
        // Animates the index from 0 to pictures.length over 1600 ms; with 3 frames the value 3 at
        // the end of each cycle is rejected by setCurrentPlayingPicture, so frame 2 is held until
        // the loop restarts.
        pictureAnimator = ObjectAnimator.ofInt(this, "currentPlayingPicture", 0, pictures.length);
        pictureAnimator.setDuration(1600);
        pictureAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pictureAnimator.setInterpolator(new LinearInterpolator());
        pictureAnimator.start();
    }

    private void resetAnimations() {
        stopLoadingAnimation();
        stopPictureAnimation();
        isPictureAnimating = false;
        isLoadingAnimating = false;
    }

    private void stopLoadingAnimation() {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        isLoadingAnimating = false;
        invalidate();
    }

    private void stopPictureAnimation() {
        if (pictureAnimator != null) {
            pictureAnimator.cancel();
            pictureAnimator = null;
        }
        isPictureAnimating = false;
        invalidate();
    }

    public void setPictures(int[] pictureDrawableIds, int loopStartFrame) {
        pictures = new Drawable[pictureDrawableIds.length];

        Resources resource = getResources();
        for (int i = 0; i < pictures.length; ++i) {
            Drawable drawable = resource.getDrawable(pictureDrawableIds[i]);
            // Bounds start at 0,0 because drawCentered positions drawables by translating the
            // canvas.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            pictures[i] = drawable;
        }
        // A loopStartFrame of 0 keeps the current idle icon instead of loading a new one.
        if (loopStartFrame != 0) {
            idleIcon = resource.getDrawable(loopStartFrame);
            idleIcon.setBounds(0, 0, idleIcon.getIntrinsicWidth(), idleIcon.getIntrinsicHeight());
        }
    }

    /**
     * fromUser is true only while VoicePlayer.stop runs, so an idle report delivered during that
     * call is passed on as user-initiated.
     */
    public void stopPlaying(boolean byUser) {
        isPlaying = false;
        fromUser = byUser;

        resetAnimations();
        invalidate();
        VoicePlayer.getInstance().stop();
        fromUser = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again for the current URL after re-attachment, since onDetachedFromWindow
        // removed this listener.
        if (audioUrl != null) {
            VoicePlayer.getInstance().addListener(audioUrl, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoicePlayer.getInstance().removeListener(audioUrl, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Integer.MAX_VALUE in centerX means no explicit position, and the icon is centred in the
        // view.
        int centerX = this.centerX == Integer.MAX_VALUE ? width / 2 : this.centerX;
        int centerY = this.centerX == Integer.MAX_VALUE ? height / 2 : this.centerY;

        // The picture animation is checked before the loading animation; with neither flag set the
        // idle icon is drawn.
        if (isPictureAnimating) {
            drawCentered(canvas, pictures[currentPicture], centerX, centerY);
        } else if (isLoadingAnimating) {
            if (loadingDrawable != null) {
                canvas.save();
                // A loadingProgress of 0.25 rotates the drawable 90 degrees around the icon
                // centre.
                canvas.rotate(this.loadingProgress * 360.0f, centerX, centerY);
                drawCentered(canvas, loadingDrawable, centerX, centerY);
                canvas.restore();
            }
        } else {
            drawCentered(canvas, idleIcon, centerX, centerY);
        }

        if (text != null && text.length() > 0) {
            int txtHeight = (int) paint.getTextSize();
            int x = textX == Integer.MAX_VALUE ? width / 2 : textX;
            // The default baseline is (height + textSize) / 2; for a 100 px tall view and 40 px
            // text the baseline sits at 70.
            int y = textY == Integer.MAX_VALUE ? (height + txtHeight) / 2 : textY;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void onStatusChanged(PlayerState state) {
        // Idle clears both animations and posts onPlayFinished to the view's message queue,
        // capturing fromUser first because startPlaying and stopPlaying reset it right after their
        // player calls.
        if (state == PlayerState.kIdle) {
            stopPictureAnimation();
            stopLoadingAnimation();
            isPlaying = false;
            final boolean fromUser = this.fromUser;
            post(new Runnable() {
                @Override
                public void run() {
                    if (audioStatusListener != null) {
                        audioStatusListener.onPlayFinished(AudioPlayButton.this, fromUser);
                    }
                }
            });
        } else if (state == PlayerState.kPreparing) {
            // The spinner is shown only when DiskCacheManager does not have the URL cached, so
            // cached audio goes straight to the playing animation.
            if (!DiskCacheManager.getInstance().isCached(audioUrl)) {
                startLoadingAnimation();
            }
        } else if (state == PlayerState.kPlaying) {
            startPictureAnimation();
        }
    }

    /**
     * 设置播放监听器
     */
    public void setAudioStatusListener(PlayListener listener) {
        audioStatusListener = listener;
    }

    // MARK: - Fields

    // 音频地址
    private String audioUrl;
    /**
     * Receives click and finish events; when null, no one is notified.
     */
    private PlayListener audioStatusListener;
    // 是否正在播放
    private boolean isPlaying = false;
    // 显示的文字
    private String text;
    // 文字位置
    private int textX = Integer.MAX_VALUE;
    private int textY = Integer.MAX_VALUE;
    // 图标中心坐标
    private int centerX = Integer.MAX_VALUE;
    private int centerY = Integer.MAX_VALUE;

    // 默认的播放图像
    private Drawable idleIcon = null;


    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    @Keep
    public void setCurrentPlayingPicture(int currentPicture) {
        // Out-of-range indexes are ignored but still trigger a redraw, so the last valid frame
        // stays on screen.
        if (currentPicture >= 0 && currentPicture < pictures.length) {
            this.currentPicture = currentPicture;
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Keep
    public void setLoadingProgress(float progress) {
        this.loadingProgress = progress;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setLoadingProgressDrawable(int id) {
        this.loadingDrawable = getResources().getDrawable(id);
        this.loadingDrawable.setBounds(0, 0, this.loadingDrawable.getIntrinsicWidth(), this.loadingDrawable.getIntrinsicHeight());
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
    }


    // MARK: - Internal Fields

    private boolean isPictureAnimating = false;
    private int currentPicture = 0;
    private ObjectAnimator pictureAnimator = null;
    /**
     * Replaced by setPictures during init, so its real size follows the ids passed there.
     */
    private Drawable[] pictures = new Drawable[playIcons.length];

    private int requestId = -1;
    /**
     * Created in init; setTextColor and onDraw rely on it being set.
     */
    private Paint paint;

    private boolean isLoadingAnimating = false;
    private float loadingProgress = 0.0f;
    private ObjectAnimator loadingAnimator = null;
    private Drawable loadingDrawable = null;

    // 播放或停止是否由用户操作触发
    private boolean fromUser = false;

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPlayButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
