/*
 * Runs on the network executor to blur a loaded cover bitmap. It then posts a HeaderImageUpdater
 * to the activity's header view, so the header is resized and filled on that view's UI thread.
 */
package com.obvalia.daltenix.detail.ui;

import android.graphics.Bitmap;

import com.alvevel.business.util.BlurBuilder;

class BlurHeaderTask implements Runnable {
    final CoverLoadCallback callback;
    final Bitmap bitmap;

    BlurHeaderTask(CoverLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap blured;
        try {
            BlurBuilder builder = BlurBuilder.with(callback.activity);
            builder.setBitmap(bitmap);
            builder.setBlurType(BlurBuilder.BlurType.FAST_BLUR);
            builder.setDownSample(2);
            builder.setRadius(12);
            blured = builder.blur();
        } catch (OutOfMemoryError e) {
            blured = bitmap;
        }

        // HeaderImageUpdater uses both header views, so the post is skipped when either was not
        // found.
        if (callback.activity.headerView != null && callback.activity.headerImage != null) {
            callback.activity.headerView.post(new HeaderImageUpdater(this, blured));
        }
    }
}
