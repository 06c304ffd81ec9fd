package com.alvevel.business.recycler;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import app.config.GrayFeatures;
import app.network.DrawableIds;
import app.network.LayoutIds;
import app.network.ViewIds;

/**
 * Drives the pull-to-refresh header image, which is inflated into the host at construction. A
 * feature flag picks one of two modes: an AnimationDrawable built from the nine frames and set as
 * the image background, or a Runnable that reposts itself and swaps the image resource every 100
 * ms. start and stop switch the chosen mode on and off and toggle the image's visibility. The mode
 * is fixed once the object is constructed.
 */
public class RefreshHeaderAnimator {
    private final String logTag = "tag5";
    private ImageView headImage;
    private ViewGroup rootView;
    /**
     * Both modes loop through these frames in this order.
     */
    private int[] submarineFrames = new int[]{
            DrawableIds.submarine_01,
            DrawableIds.submarine_02,
            DrawableIds.submarine_03,
            DrawableIds.submarine_04,
            DrawableIds.submarine_05,
            DrawableIds.submarine_06,
            DrawableIds.submarine_07,
            DrawableIds.submarine_08,
            DrawableIds.submarine_09
    };
    /**
     * Used only in manual mode. nextFrame advances the index before reading it, so from 0 the
     * first tick shows the second frame.
     */
    private int frameIndex = 0;
    boolean useAnimation = false;
    private AnimationDrawable animation;

    public RefreshHeaderAnimator(ViewGroup host) {
        // attachToRoot is true, so the header becomes a child of host; the findViewById calls
        // below depend on that.
        LayoutInflater.from(host.getContext()).inflate(LayoutIds.picbase_recyclerview_refresh_head, host, true);
        headImage = host.findViewById(ViewIds.img_head);
        rootView = host.findViewById(ViewIds.vg_root);
        // Read once here; toggling the flag later has no effect on this instance.
        useAnimation = GrayFeatures.getGrayOrDefault("read_animation_use", false);
        if (useAnimation) {
            Log.i(logTag, "进行背景设置");
            animation = new AnimationDrawable();
            for (int i = 0; i < submarineFrames.length; i++) {
                // Each frame is shown for 100 ms, the same period the manual ticker uses.
                animation.addFrame(headImage.getContext().getResources().getDrawable(submarineFrames[i]), 100);
            }
            animation.setOneShot(false);
            headImage.setBackground(animation);
            // The image stays hidden until start makes it visible.
            headImage.setVisibility(View.INVISIBLE);
        } else {
            resetFrame();
        }
    }

    /**
     * Wraps around. With 9 frames, index 8 becomes 9, which is not below 9, so it resets to 0 and
     * frame 1 is shown.
     */
    private int nextFrame() {
        ++frameIndex;
        if (frameIndex >= submarineFrames.length) {
            frameIndex = 0;
        }
        return submarineFrames[frameIndex];
    }

    /**
     * frameIndex is not reset here, so the ticker resumes from where it stopped. In animation mode
     * the frames are the background, so the image resource is left alone.
     */
    public void resetFrame() {
        headImage.setVisibility(View.INVISIBLE);
        if (!useAnimation) {
            headImage.setImageResource(submarineFrames[0]);
        }
    }

    public void setRootBackgroundColor(@ColorInt int backgroundColor) {
        rootView.setBackgroundColor(backgroundColor);
    }

    public void setVisible(boolean visible) {
        headImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void start() {
        if (useAnimation) {
            if (headImage != null) {
                headImage.setVisibility(View.VISIBLE);
            }
            if (animation != null) {
                animation.start();
                Log.i(logTag, "开始做动画");
            }
        } else {
            // Removing the ticker before posting it keeps repeated start calls from stacking
            // several tickers.
            headImage.removeCallbacks(frameTicker);
            headImage.postDelayed(frameTicker, 100);
        }
    }

    public void stop() {
        if (useAnimation) {
            // The image is only hidden if the animation was running, so stop before start leaves
            // visibility unchanged.
            if (animation != null && animation.isRunning()) {
                animation.stop();
                if (headImage != null) {
                    headImage.setVisibility(View.INVISIBLE);
                }
                Log.i(logTag, "结束做动画");
            }
        } else {
            headImage.setVisibility(View.INVISIBLE);
            headImage.removeCallbacks(frameTicker);
        }
    }

    /**
     * Reposts itself every 100 ms through the image view's handler until stop removes it.
     */
    private Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            headImage.setImageResource(nextFrame());
            headImage.postDelayed(frameTicker, 100);
        }
    };
}
