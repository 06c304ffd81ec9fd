/*
 * Plays an eleven-frame image loop: startWaving schedules a runnable that shows the next frame
 * through the app image loader and reposts itself every 100 ms, while stopWaving or detaching from
 * the window cancels it. The first frame is shown from construction.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvevel.business.app.AppHolder;

import app.network.DrawableIds;

public class WavingImageView extends AppCompatImageView {
    private final int[] frameResIds = {
            DrawableIds.uploading_record_1, DrawableIds.uploading_record_2,
            DrawableIds.uploading_record_3, DrawableIds.uploading_record_4,
            DrawableIds.uploading_record_5, DrawableIds.uploading_record_6,
            DrawableIds.uploading_record_7, DrawableIds.uploading_record_8,
            DrawableIds.uploading_record_9, DrawableIds.uploading_record_10,
            DrawableIds.uploading_record_11,
    };
    /**
     * Not reset by stopWaving, so a restart continues where the loop stopped.
     */
    private int frameIndex = 0;

    private final Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            AppHolder.getInstance().getImageLoader().displayResource(getResourceId(), WavingImageView.this);
            postDelayed(this, 100);
        }
    };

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

    private int getResourceId() {
        // Advances before reading, so after the first frame shown at construction the loop begins
        // at the second; from the last index, 10, it wraps to 0.
        ++frameIndex;
        if (frameIndex >= frameResIds.length) {
            frameIndex = 0;
        }
        return frameResIds[frameIndex];
    }

    public void startWaving() {
        // Removing pending callbacks first keeps repeated starts from running several loops at
        // once.
        removeCallbacks(animationRunnable);
        postDelayed(animationRunnable, 100);
    }

    public void stopWaving() {
        removeCallbacks(animationRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable reposts itself without end, so it is cancelled when the view leaves the
        // window.
        stopWaving();
    }
}
