/*
 * Second stage of the load chain: holds the loaded cover and, once the book cover loads, shows the
 * card with both. A failed or null book cover load shows nothing.
 */
package com.alvevel.reading.util.common.alert;

import android.graphics.Bitmap;

import app.image.ImageService.ImageLoadCallback;

class NestedBitmapCallback implements ImageLoadCallback {
    final ShowDialogCallback outer;
    final Bitmap coverBitmap;

    NestedBitmapCallback(ShowDialogCallback outer, Bitmap coverBitmap) {
        this.outer = outer;
        this.coverBitmap = coverBitmap;
    }

    @Override
    public void onResult(boolean isSuccess, Bitmap bitmap, String url) {
        if (isSuccess && bitmap != null) {
            CommentDlg.showOrUpdate(
                    outer.activity, coverBitmap, outer.jumpTarget, bitmap,
                    outer.dlgType, outer.info
            );
        }
    }
}
