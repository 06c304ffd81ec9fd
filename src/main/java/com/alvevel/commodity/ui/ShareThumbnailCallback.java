/*
 * Finishes a share once the thumbnail bitmap load completes, reusing the activity, channel and
 * callback of the ShareInfoCallback that started it.
 */
package com.alvevel.commodity.ui;

import android.graphics.Bitmap;

import app.image.ImageService.ImageLoadCallback;

class ShareThumbnailCallback implements ImageLoadCallback {
    final ShareInfoCallback owner;
    final String title;
    final String description;
    final String url;
    final String thumbnailUrl;

    ShareThumbnailCallback(ShareInfoCallback owner, String title, String description, String url, String thumbnailUrl) {
        this.owner = owner;
        this.title = title;
        this.description = description;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void onResult(boolean success, Bitmap bitmap, String url) {
        // The url parameter is the image address and shadows the field, so this.url is used to
        // keep the share link. A failed load or a null bitmap still shares, just without the image
        // or its address.
        if (success && bitmap != null) {
            ShareOpenBoxHelper.doShare(owner.activity, owner.channel, title,
                    description, this.url, bitmap, thumbnailUrl, owner.callback);
        } else {
            ShareOpenBoxHelper.doShare(owner.activity, owner.channel, title,
                    description, this.url, null, null, owner.callback);
        }
    }
}
