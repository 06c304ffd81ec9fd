/*
 * Plays a frame-by-frame animation by decoding drawable resources one at a time into this image
 * view. With zero or one frames, startAnim only clears the image or shows the last frame. With
 * more, it drives an ObjectAnimator over the "frame" property, which calls setFrame. When a pass
 * ends, restartRunnable is posted after options.interval, so the cycle loops until stopAnim. Each
 * decode reuses the previous bitmap's memory through inBitmap and scales from an assumed source
 * density to the screen's, falling back to a shared decoder when that fails.
 */
package com.alvevel.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Keep;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import cn.obvalia.talk.model.AccountModel;

import java.util.Arrays;

public class FrameImageView extends AppCompatImageView {

    enum Density {
        DENSITY_3X,
        DENSITY_4X
    }

    /**
     * Playback settings: duration of one pass and pause between passes in ms, the interpolator,
     * and the density frames are drawn at. Defaults are 500, 200, linear and 3x. Being an inner
     * class, it is created through an existing view instance.
     */
    public class Options {
        public int duration;
        public int interval;
        public Interpolator interpolator;
        public Density density;

        public Options() {
            this.duration = 500;
            this.interval = 200;
            this.density = Density.DENSITY_3X;
            this.interpolator = new LinearInterpolator();
        }

        public Options setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Options setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Options setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public Options setDensity(Density density) {
            this.density = density;
            return this;
        }
    }

    private int[] frames;
    /**
     * Snapshot of frames taken when an animator is built, so setImages during a pass doesn't
     * change the ids setFrame reads.
     */
    private int[] animFrames;
    private Animator animator;
    /**
     * Most recent decoded frame, offered to the next decode as inBitmap so its pixels are reused.
     */
    private Bitmap lastBitmap;
    private BitmapFactory.Options decodeOptions;
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            startAnim();
        }
    };
    private Options options = new Options();

    public FrameImageView(Context context) {
        super(context);
        initDecodeOptions();
    }

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDecodeOptions();
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDecodeOptions();
    }

    private void initDecodeOptions() {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inMutable = true;
        decodeOptions.inBitmap = lastBitmap;
        // Frames are taken as xxhdpi, or xxxhdpi after setOption with DENSITY_4X, and inScaled
        // rescales them to the display density set below.
        decodeOptions.inDensity = DisplayMetrics.DENSITY_XXHIGH;
        decodeOptions.inScaled = true;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        decodeOptions.inTargetDensity = metrics.densityDpi;
    }

    public void setOption(Options options) {
        this.options = options;
        // Duration and interpolator are read only when a new animator is built, so a running pass
        // keeps the old ones.
        if (this.options.density == Density.DENSITY_4X) {
            decodeOptions.inDensity = DisplayMetrics.DENSITY_XXXHIGH;
        } else {
            decodeOptions.inDensity = DisplayMetrics.DENSITY_XXHIGH;
        }
    }

    public void setImages(int[] frameImageResIds) {
        if (frameImageResIds == null || frameImageResIds.length == 0) {
            this.frames = null;
        } else {
            // Copied so later edits to the caller's array don't affect playback; null or empty
            // clears the frames.
            this.frames = Arrays.copyOf(frameImageResIds, frameImageResIds.length);
        }
    }

    public void setSingleImage(int resImage) {
        this.frames = new int[1];
        this.frames[0] = resImage;
    }

    public void startAnim() {
        if (frames == null || frames.length == 0) {
            stopAnim();
            return;
        }

        // One frame needs no animation; showSingleImage goes through stopAnim, which displays the
        // last, here only, frame.
        if (frames.length == 1) {
            showSingleImage();
        } else {
            playFrames();
        }
    }

    public void stopAnim() {
        if (animator != null) {
            // Listeners go first because cancel also fires onAnimationEnd, which would otherwise
            // schedule another restart.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        // With no frames the image is cleared; otherwise the view rests on the final frame.
        if (frames == null || frames.length <= 0) {
            setImageBitmap(null);
        } else {
            setImageBitmap(decodeFrame(frames[frames.length - 1]));
        }
        removeCallbacks(restartRunnable);
    }

    public void showSingleImage() {
        stopAnim();
    }

    private void playFrames() {
        // A non-null animator means a pass is running, so repeated startAnim calls don't stack
        // animators.
        if (animator == null) {
            animFrames = Arrays.copyOf(frames, frames.length);
            // The animator sets "frame" by calling setFrame on each animation tick, not only when
            // the index changes, so one frame can be decoded several times; @Keep stops shrinking
            // tools from renaming setFrame.
            animator = ObjectAnimator.ofInt(this, "frame", 0, animFrames.length - 1);
            animator.setDuration(options.duration);
            animator.setInterpolator(options.interpolator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared before the restart so the next playFrames builds a fresh animator
                    // and snapshot.
                    animator = null;
                    scheduleRestart();
                }
            });
            removeCallbacks(restartRunnable);
            animator.start();
        }
    }

    private void scheduleRestart() {
        // Removing first keeps at most one restart pending.
        removeCallbacks(restartRunnable);
        postDelayed(restartRunnable, options.interval);
    }

    @Keep
    public void setFrame(int frame) {
        setImageBitmap(decodeFrame(animFrames[frame]));
    }

    private Bitmap decodeFrame(int resImage) {
        Bitmap bitmap = null;
        try {
            // Reusing the previous frame's bitmap may throw or fail when it doesn't fit the new
            // frame; the catch sends that case to the fallback below.
            decodeOptions.inBitmap = lastBitmap;
            bitmap = BitmapFactory.decodeResource(getResources(), resImage, decodeOptions);
        } catch (Throwable e) {
            // fall back to decoding without reusing the previous bitmap
        }

        if (bitmap == null) {
            decodeOptions.inBitmap = null;
            // Fallback uses the shared decoder's 3x or 4x variant per options.density; its result,
            // even null, becomes lastBitmap.
            bitmap = loadFrameBitmap(resImage);
        }

        lastBitmap = bitmap;
        return bitmap;
    }

    private Bitmap loadFrameBitmap(int resImage) {
        Bitmap bitmap;
        if (options.density == Density.DENSITY_4X) {
            bitmap = AccountModel.bitmapDecoder().decode4x(getContext(), resImage);
        } else {
            bitmap = AccountModel.bitmapDecoder().decode3x(getContext(), resImage);
        }
        return bitmap;
    }
}
