/*
 * Turns a ShareParams into a WeChat timeline share. Type 1 shares the picture from the content's
 * pic info, type 2 shares a webpage built from its url info, and any other type is rejected. Both
 * supported types first preload an image through the app's image loader, then hand it to the share
 * manager from the load callback, so the share finishes asynchronously. Each failure path calls
 * the callback with (true, kWeiXinCircle) and reports an analytics message that carries the scene.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.cydevex.web.WebBridge;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareConfig.ShareChannel;
import analytics.report.AnalyticsReporter;
import app.image.ImageService.ImageLoadCallback;

public class ShareLauncher {
    /**
     * Each early exit calls callback itself before it returns, so a caller waiting on it still
     * gets a result. The paths that go on to share pass callback to the share manager instead.
     */
    public static void dispatchShare(final Activity activity, final ShareParams shareObject, final WebBridge.ShareCallback callback) {
        if (shareObject == null) {
            callback.onShareResult(true, ShareChannel.kWeiXinCircle);
            AnalyticsReporter.reportModuleMessage("share shareObject null", activity.getClass().getName());
            return;
        }
        switch (shareObject.getStype()) {
            case 1:{
                // Without pic info there is no image URL to preload, so the share stops here.
                if (shareObject.getContent() == null || shareObject.getContent().getPicInfo() == null) {
                    callback.onShareResult(true, ShareChannel.kWeiXinCircle);
                    AnalyticsReporter.reportModuleMessage("share picinfo nil", "scene : " + shareObject.getScene());
                    return;
                }
                AppHolder.getInstance().getImageLoader().preload(shareObject.getContent().getPicInfo().getPic(), new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String url) {
                        // Here the picture is the shared payload itself, so a failed or empty
                        // download ends the share instead of going on.
                        if (bitmap == null || !success) {
                            callback.onShareResult(true, ShareChannel.kWeiXinCircle);
                            AnalyticsReporter.reportModuleMessage("share download bitmap err", "scene : " + shareObject.getScene());
                            return;
                        }
                        AppHolder.getInstance().getShareManager().shareImage(ShareChannel.kWeiXinCircle, activity, "",
                                shareObject.getContent().getPicInfo().getPic(), bitmap, null, callback);
                    }
                });
            }
            break;
            case 2: {
                if (shareObject.getContent() == null || shareObject.getContent().getUrlInfo() == null) {
                    callback.onShareResult(true, ShareChannel.kWeiXinCircle);
                    AnalyticsReporter.reportModuleMessage("share urlinfo nil", "scene : " + shareObject.getScene());
                    return;
                }
                // Here the cover is only a thumbnail, so its load result does not decide whether
                // the share goes ahead.
                AppHolder.getInstance().getImageLoader().preload(shareObject.getContent().getUrlInfo().getCover(), new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String url) {
                        // A failed load passes a null bitmap to the share manager. The cover URL
                        // is still passed alongside it.
                        if (!success) {
                            bitmap = null;
                        }
                        AppHolder.getInstance().getShareManager().shareWebpage(ShareChannel.kWeiXinCircle,
                                activity, "",
                                shareObject.getContent().getUrlInfo().getTitle(),
                                shareObject.getContent().getUrlInfo().getUrl(),
                                bitmap, shareObject.getContent().getUrlInfo().getCover(), false, null, callback);

                    }
                });
            }
            break;
            // Any stype other than 1 or 2 ends here with the same failure callback and an
            // "unSupportType" report.
            default: {
                callback.onShareResult(true, ShareChannel.kWeiXinCircle);
                AnalyticsReporter.reportModuleMessage("share unSupportType", "scene : " + shareObject.getScene());
            }
            break;
        }
    }
}
