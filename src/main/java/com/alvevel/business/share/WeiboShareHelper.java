/*
 * Sends Weibo shares through one helper that is created on first use. Both public share methods go
 * through shareToWeibo. It makes a new WbShareHandler for the calling activity, registers it, and
 * packs optional text and at most one image into a WeiboMultiMessage.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alvevel.business.share.holder.ShareImageManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import cn.cydevex.web.WebBridge;

public class WeiboShareHelper {
    private static WeiboShareHelper instance;
    /**
     * Replaced on every share, so it only ever holds the latest share's handler.
     */
    private WbShareHandler shareHandler;
    private WeiboShareHelper() {}

    private ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);

        return imageObject;
    }

    private ImageObject createImageObjectFromPath(String path) {
        ImageObject imageObject = new ImageObject();
        // The path is first handed to ShareImageManager.prepareSinaImage, and its return value
        // becomes the image path.
        imageObject.imagePath = ShareImageManager.INSTANCE.prepareSinaImage(path);

        return imageObject;
    }

    private TextObject createTextObject(String text) {
        TextObject textObj = new TextObject();
        textObj.text = text;

        return textObj;
    }

    public static WeiboShareHelper getInstance() {
        // Created on the first call and then reused by every later caller.
        if (instance == null) {
            instance = new WeiboShareHelper();
        }

        return instance;
    }

    public static boolean isAppInstalled(Context context) {
        return WebBridge.isWeiboInstalled(context);
    }

    private void shareToWeibo(Activity context, String text, Bitmap bitmap, String path, WbShareCallback callback) {
        shareHandler = new WbShareHandler(context);
        shareHandler.registerApp();

        WeiboMultiMessage message = new WeiboMultiMessage();
        // Null or empty text leaves textObject unset, so only the image is sent.
        if (!TextUtils.isEmpty(text)) {
            message.textObject = createTextObject(text);
        }

        // A non-empty path wins, and the bitmap is ignored when both are given. With neither, the
        // message carries no image.
        if (!TextUtils.isEmpty(path)) {
            message.imageObject = createImageObjectFromPath(path);
        } else if (bitmap != null) {
            message.imageObject = createImageObject(bitmap);
        }
        // Any exception from shareMessage is caught and dropped, so the caller returns normally
        // and no result is reported from here.
        try {
            shareHandler.shareMessage(message, false);
        } catch (Exception ex) {

        }
    }

    public void shareWithBitmap(Activity context, String text, Bitmap bitmap, WbShareCallback callback) {
        // A null path makes shareToWeibo use the bitmap.
        shareToWeibo(context, text, bitmap, null, callback);
    }

    public void shareWithImagePath(Activity context, String text, String path, WbShareCallback callback) {
        // A null bitmap leaves the path as the only image source.
        shareToWeibo(context, text, null, path, callback);
    }
}
