/*
 * Callback for the main picture load started by PicCommonDlg.show. On success it either shows the
 * dialog right away or first loads the cover through BitmapFetchListener, which passes this
 * listener's fields on to the dialog.
 */
package com.obvalia.daltenix.base.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alvevel.business.app.AppHolder;

import app.image.ImageService;
import app.daltenix.ad.AdInfo;

class CoverFetchListener implements ImageService.ImageLoadCallback {
    final String coverUrl;
    final Activity activity;
    final String route;
    final String gType;
    final AdInfo info;

    CoverFetchListener(String coverUrl, Activity activity, String route, String gType, AdInfo info) {
        this.coverUrl = coverUrl;
        this.activity = activity;
        this.route = route;
        this.gType = gType;
        this.info = info;
    }

    @Override
    public void onResult(boolean success, Bitmap bitmap, String source) {
        if (success) {
            if (bitmap != null) {
                // Without a cover URL the dialog opens with no book cover; a failed or null load
                // shows nothing.
                if (TextUtils.isEmpty(coverUrl)) {
                    PicCommonDlg.showDialog(activity, bitmap, route, null, gType, info);
                } else {
                    AppHolder.getInstance().getImageLoader().loadImage(coverUrl, new BitmapFetchListener(this, bitmap));
                }
            }
        }
    }
}
