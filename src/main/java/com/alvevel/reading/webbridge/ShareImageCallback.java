/*
 * Finishes a share after the avatar image preload started by ReadingShareHelper.shareFromParams.
 * It stores every value captured at preload time, so the share uses the request as it was then. On
 * result it sets the content, bridge entry and callback on the shared manager. It then either
 * waits for a mini-program thumbnail through ShareImageLoadCallback, or shows the sheet or
 * dispatches to the requested channel itself.
 */
package com.alvevel.reading.webbridge;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.item.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import com.alvevel.business.share.ShareConfig;
import app.chat.message.MessageType;
import app.core.AppGlobals;
import app.image.ImageService;

class ShareImageCallback implements ImageService.ImageLoadCallback {

    final ReadingShareHelper helper;
    final String title;
    final String description;
    final String url;
    final String avatarUrl;
    final ShareInfo shareInfo;
    final WebBridge.ShareCallback callback;
    final String miniProgramImageUrl;
    final WXMiniProgramObject miniProgramObject;
    final ShareConfig.ShareChannel channel;
    final String shareTitle;
    final boolean enabled;
    final String source;

    ShareImageCallback(ReadingShareHelper helper, String title, String description, String url,
                       String avatarUrl, ShareInfo shareInfo, WebBridge.ShareCallback callback, String miniProgramImageUrl,
                       WXMiniProgramObject miniProgramObject, ShareConfig.ShareChannel channel,
                       String shareTitle, boolean enabled, String source) {
        this.helper = helper;
        this.title = title;
        this.description = description;
        this.url = url;
        this.avatarUrl = avatarUrl;
        this.shareInfo = shareInfo;
        this.callback = callback;
        this.miniProgramImageUrl = miniProgramImageUrl;
        this.miniProgramObject = miniProgramObject;
        this.channel = channel;
        this.shareTitle = shareTitle;
        this.enabled = enabled;
        this.source = source;
    }

    @Override
    public void onResult(boolean success, Bitmap bmp, String resUrl) {
        // Content is set even when the load failed, in which case bmp may be null and the share
        // goes ahead without a bitmap.
        helper.shareManager.setShareContent(title, description,
                url, bmp, avatarUrl);
        helper.shareManager.setJsBridge(new ShareEntry(MessageType.kRendaVelCard,
                shareInfo.toJson().toString()));
        helper.shareManager.setCallback(callback);

        if (!TextUtils.isEmpty(miniProgramImageUrl)) {
            // ShareImageLoadCallback later reads channel, shareTitle and enabled from this object;
            // the image path is not set on this branch.
            AppGlobals.getLogger().preload(miniProgramImageUrl, new ShareImageLoadCallback(this));
        } else {
            // Only a successful load that returned a bitmap records the disk-cache path for resUrl
            // as the share image path.
            if (success && bmp != null) {
                helper.shareManager.setImagePath(
                        AppGlobals.getLogger().getDiskCachePath(resUrl));
            }


            if (channel == ShareConfig.ShareChannel.kAll) {
                // Source read_report always gets the options sheet with the report listener,
                // whatever the orientation; other sources choose the preview or no-preview sheet
                // by orientation.
                if ("read_report".equals(source)) {
                    helper.shareManager.showShareSheetWithOptions(shareTitle, false, true,
                            new ReportShareItemClickListener(this));
                } else {
                    if (ReadingShareHelper.isPortrait(helper.activity)) {
                        helper.shareManager.showShareSheet(shareTitle, enabled);
                    } else {
                        helper.shareManager.showShareSheetNoPreview(
                                shareTitle,
                                enabled, true, null);
                    }
                }

            } else {
                helper.shareManager.dispatchShare(channel);
            }
        }

    }
}
