/*
 * Receives the result of the cover image load and hands a non-null bitmap to BlurHeaderTask on the
 * network executor; failed loads change nothing.
 */
package com.obvalia.daltenix.detail.ui;

import android.graphics.Bitmap;

import com.obvalia.network.NetworkTask;

import app.image.ImageService;

class CoverLoadCallback implements ImageService.ImageLoadCallback {
    final DalteNixDetailActivity activity;

    CoverLoadCallback(DalteNixDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Bitmap bitmap, String reason) {
        if (success && bitmap != null) {
            NetworkTask.getExecutor().execute(new BlurHeaderTask(this, bitmap));
        }
    }
}
