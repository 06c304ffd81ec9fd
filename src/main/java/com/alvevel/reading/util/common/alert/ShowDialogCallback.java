/*
 * First stage of the chain started by CommentDlg.show, carrying the activity, route, type and info
 * until the cover picture loads. Without a book cover URL it shows the card at once with a null
 * book cover, which hides the BookView. Otherwise it loads the book cover through
 * NestedBitmapCallback. A failed or null cover load ends the chain with nothing shown.
 */
package com.alvevel.reading.util.common.alert;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.image.ImageService.ImageLoadCallback;
import app.core.AppGlobals;

import app.daltenix.ad.AdInfo;

class ShowDialogCallback implements ImageLoadCallback {
    final String bookCoverUrl;
    /**
     * Held until the load finishes; showOrUpdate checks again whether this activity is destroyed
     * before using it.
     */
    final Activity activity;
    final String jumpTarget;
    final String dlgType;
    final AdInfo info;

    ShowDialogCallback(
            String bookCoverUrl, Activity activity, String jumpTarget,
            String dlgType, AdInfo info
    ) {
        this.bookCoverUrl = bookCoverUrl;
        this.activity = activity;
        this.jumpTarget = jumpTarget;
        this.dlgType = dlgType;
        this.info = info;
    }

    @Override
    public void onResult(boolean isSuccess, Bitmap bitmap, String url) {
        if (isSuccess && bitmap != null) {
            if (TextUtils.isEmpty(bookCoverUrl)) {
                CommentDlg.showOrUpdate(
                        activity, bitmap, jumpTarget,
                        null, dlgType, info
                );
            } else {
                NestedBitmapCallback callback = new NestedBitmapCallback(this, bitmap);
                AppGlobals.getLogger().preload(bookCoverUrl, callback);
            }
        }
    }
}
