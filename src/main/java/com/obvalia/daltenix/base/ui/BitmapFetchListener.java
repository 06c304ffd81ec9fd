/*
 * Second stage of a two-image load: it keeps the first bitmap and, once the cover loads
 * successfully, shows PicCommonDlg with both images and the context held by CoverFetchListener.
 */
package com.obvalia.daltenix.base.ui;

import android.graphics.Bitmap;

import app.image.ImageService;

class BitmapFetchListener implements ImageService.ImageLoadCallback {
    private CoverFetchListener outer;
    private Bitmap bitmap;

    BitmapFetchListener(CoverFetchListener outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(boolean success, Bitmap bitmap, String source) {
        if (success) {
            if (bitmap != null) {
                PicCommonDlg.showDialog(outer.activity, this.bitmap, outer.route, bitmap, outer.gType, outer.info);
            }
        }
    }
}
