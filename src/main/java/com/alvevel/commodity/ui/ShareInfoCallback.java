/*
 * Handles the share-text response for the box share: on success it reads title, description, link
 * and thumbnail address from the ent object and hands them to ShareOpenBoxHelper.doShare. When a
 * thumbnail address is present the bitmap is loaded first and ShareThumbnailCallback finishes the
 * share; otherwise the share starts at once without an image.
 */
package com.alvevel.commodity.ui;

import android.app.Activity;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpTask;

import com.alvevel.business.share.ShareConfig;

import org.json.JSONObject;

class ShareInfoCallback implements HttpTask.TaskFinishListener {
    /**
     * These three fields are read back by ShareThumbnailCallback through its owner reference once
     * the thumbnail arrives.
     */
    final Activity activity;
    final ShareConfig.ShareChannel channel;
    final WebBridge.ShareCallback callback;

    ShareInfoCallback(Activity activity, ShareConfig.ShareChannel channel, WebBridge.ShareCallback callback) {
        this.activity  = activity;
        this.channel = channel;
        this.callback = callback;
    }
    @Override
    public void onTaskFinish(HttpTask httpTask) {
        // A failed response, null data or a missing ent object ends here with no share and no call
        // to the callback.
        if (httpTask.response.success) {
            JSONObject object = httpTask.response.data;
            if (object != null) {
                JSONObject shareInfo = object.optJSONObject("ent");
                if (shareInfo != null) {
                    // Absent keys fall back to empty strings, so a missing thumbnail address
                    // selects the image-less path below.
                    final String title = shareInfo.optString("sharetitle", "");
                    final String description = shareInfo.optString("sharedescription", "");
                    final String url = shareInfo.optString("shareurl", "");
                    final String thumbnailUrl = shareInfo.optString("sharethumbnailurl", "");
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        AppHolder.getInstance().getImageLoader().loadBitmap(thumbnailUrl, new ShareThumbnailCallback(this,
                                        title, description, url, thumbnailUrl));
                    } else {
                        ShareOpenBoxHelper.doShare(
                                activity, channel, title, description, url, null, null,
                                callback);
                    }
                }
            }
        }
    }
}
