/*
 * Plays a sequence of drawable resource ids as a frame animation. An ObjectAnimator drives a
 * "frame" property, and its setter decodes and shows each frame. Each decode offers the previously
 * decoded bitmap for reuse and falls back to the app image loader if that decode fails. When a
 * pass ends, the animator is cleared and play() is posted again after loopDelay, so the sequence
 * repeats until showLastFrame (or stop) cancels the animator and removes the pending post. The
 * images and options are set first, and play() starts playback.
 */
package com.alvevel.business.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatImageView;

import com.alvevel.business.app.AppHolder;

import java.util.Arrays;

public class FrameImageView extends AppCompatImageView {
    /**
     * Posted by scheduleNext to start the next pass; animateFrames and showLastFrame remove it so
     * only one restart is ever pending.
     */
    private Runnable nextFrameTask = new Runnable() {
        @Override
        public void run() {
            play();
        }
    };
    private Animator animator;
    private int[] frameIds;
    /**
     * The most recently decoded bitmap, passed as inBitmap so the next frame can be decoded into
     * its memory.
     */
    private Bitmap cachedBitmap;

    private BitmapFactory.Options decodeOptions;
    private FrameOptions options = new FrameOptions();

    private int[] frames;

    public FrameImageView(Context context) {
        super(context);
        init();
    }


    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Decoding into a reused bitmap can throw or return null when the bitmap is not compatible, so
     * either outcome falls back to decodeImage without reuse. The result, which may be null,
     * becomes the next reuse candidate.
     */
    private Bitmap loadBitmap(int id) {
        Bitmap bitmap = null;
        try {
            decodeOptions.inBitmap = cachedBitmap;
            bitmap = BitmapFactory.decodeResource(getResources(), id, decodeOptions);
        } catch (Throwable throwable) {
        }
        if (bitmap == null) {
            decodeOptions.inBitmap = null;
            bitmap = decodeImage(id);
        }
        cachedBitmap = bitmap;
        return bitmap;
    }

    private Bitmap decodeImage(int resId) {
        if (options.density == Density.DENSITY_4X) {
            return AppHolder.getInstance().getImageLoader().loadBitmap4x(getContext(), resId);
        }
        return AppHolder.getInstance().getImageLoader().loadBitmap3x(getContext(), resId);
    }

    private void scheduleNext() {
        removeCallbacks(nextFrameTask);
        postDelayed(nextFrameTask, options.loopDelay);
    }

    private void animateFrames() {
        if (animator != null) {
            return;
        }
        // The ids are copied so that a setImages call during a pass cannot change which resource
        // an index points to.
        frames = Arrays.copyOf(frameIds, frameIds.length);
        // Animates the index from 0 to length-1 over frameDuration for the whole pass. For
        // example, 5 frames at 500 ms gives indices 0 to 4, about 125 ms each with the linear
        // interpolator.
        animator = ObjectAnimator.ofInt(this, "frame", 0, frames.length - 1);
        animator.setDuration(options.frameDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {

            // onAnimationEnd also runs on cancel, which is why showLastFrame removes the listeners
            // before cancelling, so that a stop does not schedule another pass.
            public void onAnimationEnd(Animator animator) {
                FrameImageView.this.animator = null;
                scheduleNext();
            }
        });
        removeCallbacks(nextFrameTask);
        animator.start();
    }

    private void init() {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inMutable = true;
        decodeOptions.inBitmap = cachedBitmap;
        // 480 and 640 are the standard xxhdpi and xxxhdpi densities. With inScaled, resources are
        // scaled from that density to the screen density read below.
        decodeOptions.inDensity = 480;
        decodeOptions.inScaled = true;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        decodeOptions.inTargetDensity = dm.densityDpi;
    }

    public void stop() {
        showLastFrame();
    }

    /**
     * An empty list clears the image and a single frame is shown statically; only two or more
     * frames start the animator.
     */
    public void play() {
        if (frameIds == null || frameIds.length == 0) {
            showLastFrame();
            return;
        }
        if (frameIds.length == 1) {
            stop();
        } else {
            animateFrames();
        }
    }

    public void showLastFrame() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        if (frameIds == null || frameIds.length <= 0) {
            setImageBitmap(null);
        } else {
            setImageBitmap(loadBitmap(frameIds[frameIds.length - 1]));
        }
        removeCallbacks(nextFrameTask);
    }

    @Keep
    public void setFrame(int id) {
        setImageBitmap(loadBitmap(frames[id]));
    }

    public void setImages(int[] ids) {
        if (ids == null || ids.length == 0) {
            frameIds = null;
        } else {
            this.frameIds = Arrays.copyOf(ids, ids.length);
        }
    }

    /**
     * The whole options object is replaced, and the decode density follows its density value.
     */
    public void setOption(FrameOptions options) {
        this.options = options;
        if (options.density == Density.DENSITY_4X) {
            decodeOptions.inDensity = 640;
        } else {
            decodeOptions.inDensity = 480;
        }
    }

    public void setSingleImage(int imgId) {
        frameIds = new int[1];
        frameIds[0] = imgId;
    }

    /**
     * An inner class rather than a static one, so creating it needs a FrameImageView instance. The
     * durations are in milliseconds, frameDuration covers a full pass, and no setter for density
     * is shown.
     */
    public class FrameOptions {
        public int frameDuration = 500;
        public int loopDelay = 200;
        public Density density = Density.DENSITY_3X;

        public FrameOptions() {
            new LinearInterpolator();
        }

        public FrameOptions setFrameDuration(int i) {
            frameDuration = i;
            return this;
        }

        public FrameOptions setLoopDelay(int i) {
            loopDelay = i;
            return this;
        }
    }

    enum Density {
        DENSITY_3X, DENSITY_4X
    }
}
