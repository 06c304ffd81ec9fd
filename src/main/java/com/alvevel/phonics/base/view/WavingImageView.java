/*
 * Image view that animates by stepping through eleven drawable frames, one every 100 ms, while it
 * is attached to a window. The constructor shows the first frame. Attaching starts a
 * self-reposting ticker, and detaching or stopWaving cancels it.
 */
package com.alvevel.phonics.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core2.AppServices;
import app.core2.DrawableIds;

public class WavingImageView extends AppCompatImageView {

    private int[] frameIds = new int[]{DrawableIds.uploading_record_1, DrawableIds.uploading_record_2, DrawableIds.uploading_record_3,
            DrawableIds.uploading_record_4, DrawableIds.uploading_record_5, DrawableIds.uploading_record_6,
            DrawableIds.uploading_record_7, DrawableIds.uploading_record_8, DrawableIds.uploading_record_9,
            DrawableIds.uploading_record_10, DrawableIds.uploading_record_11};
    private int frameIndex = 0;

    public WavingImageView(Context context) {
        this(context, null);
    }

    public WavingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WavingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        showFirstFrame();
    }

    private void showFirstFrame() {
        setImageResource(DrawableIds.uploading_record_1);
    }

    /**
     * Advances before reading, so the first tick shows the second frame, and the index wraps from
     * 10 back to 0.
     */
    private int getResourceId() {
        frameIndex ++;
        if (frameIndex >= frameIds.length) {
            frameIndex = 0;
        }

        return frameIds[frameIndex];
    }

    // Shows the next frame and reschedules itself every 100 ms
    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            AppServices.getImageLoader().loadResource(getResourceId(), WavingImageView.this);
            postDelayed(frameTicker, 100);
        }
    };

    /**
     * Leaves the current frame on screen; the next attach restarts the animation.
     */
    public void stopWaving() {
        removeCallbacks(frameTicker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing any queued tick first keeps a single ticker chain running.
        removeCallbacks(frameTicker);
        postDelayed(frameTicker, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWaving();
    }
}
