/*
 * Final step after the mini-program thumbnail load: it attaches the mini-program object with the
 * loaded bitmap, which can be null if the load failed. It then shows the orientation-dependent
 * sheet for channel kAll or dispatches to the owner's channel, without the read_report special
 * case.
 */
package com.alvevel.reading.webbridge;

import android.graphics.Bitmap;

import com.alvevel.business.share.ShareConfig;
import app.image.ImageService;

class ShareImageLoadCallback implements ImageService.ImageLoadCallback {
    final ShareImageCallback owner;
    ShareImageLoadCallback(ShareImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, Bitmap bmp, String resUrl) {
        owner.helper.shareManager.setMiniProgram(owner.miniProgramObject, bmp);

        if (owner.channel == ShareConfig.ShareChannel.kAll) {
            if (ReadingShareHelper.isPortrait(owner.helper.activity)) {
                owner.helper.shareManager.showShareSheet(owner.shareTitle, owner.enabled);
            } else {
                owner.helper.shareManager.showShareSheetNoPreview(owner.shareTitle,
                        owner.enabled, true, null);
            }
        } else {
            owner.helper.shareManager.dispatchShare(owner.channel);
        }
    }
}
