/*
 * Each share method stores the callback and channel, calls onShareStart, and hands off to
 * WeChatShare, QQShareHelper, WeiboShareHelper or RendaVelShareActivity by channel. It then
 * reports a ShareEvent with the target and path. Results come back later: QQ through the
 * IUiListener methods, Weibo through the WbShareCallback methods, and WeChat through onWxResponse.
 * Each of these clears callback once it has reported. Thumbnails and thumb URLs the caller leaves
 * out are filled in from ShareConfig.getConfig(), which these methods use without a null check.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.jetbrains.annotations.NotNull;

import app.analytics.ReportUtils;
import app.analytics.event.ShareEvent;
import cn.cydevex.web.WebBridge;
import com.obvalia.utils.Logger;
import com.obvalia.utils.toast.ToastManager;

/**
 * Sends shares to WeChat, QQ, Qzone, Weibo and Rendavel, and turns each platform result into one
 * WebBridge.ShareCallback call. callback and shareType hold only the latest share, so a result
 * that arrives after a newer share started is reported against the newer one.
 */
public class ShareManager2 implements IUiListener, WbShareCallback {
    /**
     * Input to shareMiniProgram. platform decides between a mini program and a link share, and
     * thumb is used when no thumbImage is given.
     */
    public static class ShareInfo {
        public ShareConfig.ShareChannel platform;
        public String title;
        public String content;
        public String url;
        public Bitmap thumb;
        public String imageUrl;
    }

    /**
     * The channel of the latest share, sent back with each result.
     */
    private ShareConfig.ShareChannel shareType;
    /**
     * Set to null once a result has been delivered, so later platform events for the same share
     * are not passed on.
     */
    private WebBridge.ShareCallback callback;

    public void onWxResponse(SendMessageToWX.Resp resp) {
        // errCode 0 is success. -2 is skipped entirely: no toast, no result, and callback stays
        // set. Any other code counts as a failure.
        if (0 == resp.errCode) {
            ToastManager.showShort("分享成功");
            if (callback != null) {
                callback.onShareResult(true, shareType);
                callback = null;
            }
        } else if (-2 != resp.errCode) {
            ToastManager.showShort("分享失败");
            if (null != callback) {
                callback.onShareResult(false, shareType);
                callback = null;
            }
        }
    }

    /**
     * The WeChat entry activities hand share responses over here; same handling as onWxResponse.
     */
    public void handleShareResp(SendMessageToWX.Resp resp) {
        onWxResponse(resp);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes activity results to QQShareHelper; the QQ and Qzone shares register this object
        // as their listener.
        QQShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Image share. path is only reported in the event. content and iconUrl matter only on Weibo,
     * where content gets a suffix and iconUrl stands in as the image path when bitmap is null.
     */
    public void shareToPlatform(ShareConfig.ShareChannel type, Activity activity,
                                String content, String path, Bitmap bitmap,
                                String iconUrl, WebBridge.ShareCallback callback) {
        // Stored before dispatching, so that the result handlers report against this share.
        this.callback = callback;
        shareType = type;
        if (null != callback) {
            callback.onShareStart(type);
        }
        ShareEvent event = new ShareEvent();
        event.setSharePath(path);

        // kAll, kRendavel and kClass have no case here. They send nothing but still report an
        // event with no target, after onShareStart has already been called.
        switch (type) {
            case kWeiXin:
                WeChatShare.getInstance().shareSessionImage(bitmap);
                event.setShareTo("WECAHT");
                break;
            case kWeiXinCircle:
                WeChatShare.getInstance().shareTimelineImage(bitmap);
                event.setShareTo("WECHAT_MOMENTS");
                break;
            case kQQ:
                QQShareHelper.getInstance().shareImageToQQ(activity, bitmap, this);
                event.setShareTo("QQ");
                break;
            case kQzone:
                QQShareHelper.getInstance().shareImageToQQAlt(activity, bitmap, this);
                event.setShareTo("QZONE");
                break;
            case kSina:
                if (bitmap == null) {
                    // With no bitmap, iconUrl goes to Weibo as a file path.
                    WeiboShareHelper.getInstance().shareWithImagePath(activity, content + "（分享自@示例读本）", iconUrl, this);
                } else {
                    WeiboShareHelper.getInstance().shareWithBitmap(activity, content + "（分享自@示例读本）", bitmap, this);
                }
                event.setShareTo("SINA");
                break;
            default:
                break;
        }
        // Reported as soon as the share has been dispatched, whatever its later result.
        ReportUtils.reportEvent(true, event, null);
    }

    public void shareMiniProgram(@NotNull Activity activity, ShareInfo data, Bitmap thumbImage, WXMiniProgramObject miniProgramObject,
                                 boolean isPlay, WebBridge.ShareCallback callback, Bitmap.CompressFormat format) {
        ShareEvent event = new ShareEvent();
        event.setSharePath(miniProgramObject.path);
        // Only kWeiXin sends a mini program. Every other channel goes through shareLink with no
        // ShareEntry, which reports its own event, and then this method reports one more, tagged
        // WECHAT_MOMENTS.
        if (data.platform == ShareConfig.ShareChannel.kWeiXin) {
            event.setShareTo("WECAHT");
            this.callback = callback;
            shareType = data.platform;
            Bitmap bitmap = thumbImage;
            // The thumbnail falls back from thumbImage to data.thumb, and then to the configured
            // link thumbnail resource.
            if (null == bitmap) {
                bitmap = data.thumb;
            }
            if (null == bitmap) {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfig.getConfig().getLinkThumbRes());
            }
            if (this.callback != null) {
                this.callback.onShareStart(data.platform);
            }
            // If even the resource gives no bitmap, the method stops here. onShareStart has been
            // sent, but nothing is shared and no event is reported.
            if (null == bitmap) {
                return;
            }
            WeChatShare.getInstance().shareMiniProgram(data.title, data.content, bitmap, miniProgramObject, format);
        } else {
            event.setShareTo("WECHAT_MOMENTS");
            // Other platforms fall back to a link share
            shareLink(data.platform, activity, data.title, data.content, data.url,
                    data.thumb, data.imageUrl, isPlay, null, callback);
        }
        ReportUtils.reportEvent(true, event, null);
    }

    /**
     * Music share. WeChat gets a music message built from audioUrl; QQ and Qzone get a web link
     * with thumbUrl; Weibo gets text plus an image. A missing image or iconUrl falls back to the
     * page thumbnail defaults.
     */
    public void shareMusic(ShareConfig.ShareChannel type, Activity activity, String title, String content, String audioUrl, String url,
                           Bitmap image, String iconUrl, boolean isPlay, WebBridge.ShareCallback callback) {
        Logger.debug("shareMusic type: " + type + ", url: " + url + ", thumbUrl: " + iconUrl);
        this.callback = callback;
        shareType = type;

        if (null == image) {
            image = BitmapFactory.decodeResource(activity.getResources(), ShareConfig.getConfig().getPageThumbRes());
        }

        String thumbUrl = iconUrl;
        if (iconUrl == null) {
            thumbUrl = ShareConfig.getConfig().getPageThumbUrl();
        }

        if (this.callback != null) {
            this.callback.onShareStart(type);
        }
        ShareEvent event = new ShareEvent();
        event.setSharePath(url);

        switch (type) {
            case kWeiXin:
                event.setShareTo("WECAHT");
                WeChatShare.getInstance().shareMusic(false, title, content, audioUrl, url, image);
                break;
            case kWeiXinCircle:
                event.setShareTo("WECHAT_MOMENTS");
                WeChatShare.getInstance().shareMusic(true, title, content, audioUrl, url, image);
                break;
            case kQQ:
                event.setShareTo("QQ");
                QQShareHelper.getInstance().shareWebLink(activity, false, title, content, url, thumbUrl, this);
                break;
            case kQzone:
                event.setShareTo("QZONE");
                QQShareHelper.getInstance().shareWebLink(activity, true, title, content, url, thumbUrl, this);
                break;
            case kSina: {
                event.setShareTo("SINA");
                // With isPlay true, title "A", content "B" and url "u", the text is "A — B u"
                // followed by the suffix; with isPlay false the title part is left out.
                String msg = (isPlay ? title + " — " : "") + content + " " + url + "（分享自@示例）";
                WeiboShareHelper.getInstance().shareWithBitmap(activity, msg, image, this);
                break;
            }
            default:
                break;
        }
        ReportUtils.reportEvent(true, event, null);
    }

    /**
     * Text goes only to WeChat chat or Moments. Other channels send nothing, and the event never
     * gets a path.
     */
    public void shareText(ShareConfig.ShareChannel type, Activity activity, String content, WebBridge.ShareCallback callback) {
        Logger.debug("shareText type: " + type);
        this.callback = callback;
        shareType = type;
        if (callback != null) {
            callback.onShareStart(type);
        }
        ShareEvent event = new ShareEvent();
        switch (type) {
            case kWeiXin:
                event.setShareTo("WECAHT");
                WeChatShare.getInstance().shareText(false, content);
                break;
            case kWeiXinCircle:
                event.setShareTo("WECHAT_MOMENTS");
                WeChatShare.getInstance().shareText(true, content);
                break;
        }
        ReportUtils.reportEvent(true, event, null);
    }

    /**
     * Works like shareMusic, except that WeChat gets a video message with audioUrl as its media
     * URL.
     */
    public void shareWebPage(ShareConfig.ShareChannel type, Activity activity, String title, String content, String audioUrl, String url,
                             Bitmap image, String iconUrl, boolean isPlay, WebBridge.ShareCallback callback) {
        Logger.debug("shareWebPage type: " + type + ", url: " + url + ", thumbUrl: " + iconUrl);
        this.callback = callback;
        shareType = type;

        if (null == image) {
            image = BitmapFactory.decodeResource(activity.getResources(), ShareConfig.getConfig().getPageThumbRes());
        }

        String thumbUrl = iconUrl;
        if (iconUrl == null) {
            thumbUrl = ShareConfig.getConfig().getPageThumbUrl();
        }

        if (this.callback != null) {
            this.callback.onShareStart(type);
        }
        ShareEvent event = new ShareEvent();
        event.setSharePath(url);
        switch (type) {
            case kWeiXin:
                WeChatShare.getInstance().shareVideo(false, title, content, audioUrl, url, image);
                event.setShareTo("WECAHT");
                break;
            case kWeiXinCircle:
                WeChatShare.getInstance().shareVideo(true, title, content, audioUrl, url, image);
                event.setShareTo("WECHAT_MOMENTS");
                break;
            case kQQ:
                QQShareHelper.getInstance().shareWebLink(activity, false, title, content, url, thumbUrl, this);
                event.setShareTo("QQ");
                break;
            case kQzone:
                QQShareHelper.getInstance().shareWebLink(activity, true, title, content, url, thumbUrl, this);
                event.setShareTo("QZONE");
                break;
            case kSina: {
                String msg = (isPlay ? title + " — " : "")
                        + content + " " + url + "（分享自@示例）";
                WeiboShareHelper.getInstance().shareWithBitmap(activity, msg, image, this);
                event.setShareTo("SINA");
                break;
            }
            default:
                break;
        }
        ReportUtils.reportEvent(true, event, null);
    }

    /**
     * Link share. It uses the link thumbnail defaults rather than the page ones, and shareEntry
     * matters only for Rendavel.
     */
    public void shareLink(
            ShareConfig.ShareChannel type,
            Activity activity,
            String title,
            String content,
            String url,
            Bitmap image,
            String iconUrl,
            boolean isPlay,
            ShareEntry shareEntry,
            WebBridge.ShareCallback callback) {
        this.callback = callback;
        shareType = type;

        String thumbUrl = iconUrl;
        ShareEvent event = new ShareEvent();
        event.setSharePath(url);

        // The image is used by WeChat and Weibo, while thumbUrl is used only by QQ and Qzone. Both
        // fall back to the link defaults.
        if (null == image) {
            image = BitmapFactory.decodeResource(activity.getResources(), ShareConfig.getConfig().getLinkThumbRes());
        }

        if (iconUrl == null) {
            thumbUrl = ShareConfig.getConfig().getLinkThumbUrl();
        }

        if (this.callback != null) {
            this.callback.onShareStart(type);
        }
        switch (type) {
            case kWeiXin: {
                event.setShareTo("WECAHT");
                WeChatShare.getInstance().shareWebpage(false, title, content, url, image, isPlay);
                break;
            }
            case kWeiXinCircle: {
                event.setShareTo("WECHAT_MOMENTS");
                WeChatShare.getInstance().shareWebpage(true, title, content, url, image, isPlay);
                break;
            }
            case kQQ: {
                event.setShareTo("QQ");
                QQShareHelper.getInstance().shareWebLink(activity, false, title, content, url, thumbUrl, this);
                break;
            }
            case kQzone: {
                event.setShareTo("QZONE");
                QQShareHelper.getInstance().shareWebLink(activity, true, title, content, url, thumbUrl, this);
                break;
            }
            case kSina: {
                event.setShareTo("SINA");
                // With isPlay true, title "T" and url "u", the text is "#示例读本学英语# T @示例读本 u". With
                // isPlay false the title is dropped, which leaves two spaces before the @.
                String msg = "#示例读本学英语# " + (isPlay ? "" + title : "") + " " + "@示例读本" + " " + url;
                WeiboShareHelper.getInstance().shareWithBitmap(activity, msg, image, this);
                break;
            }
            case kRendavel: {
                event.setShareTo("RENDAVEL");
                // Without a shareEntry, only onShareStart and the event happen for Rendavel.
                if(shareEntry != null){
                    RendaVelShareActivity.start(activity, shareEntry);
                }
                break;
            }
            default:
                break;
        }
        ReportUtils.reportEvent(true, event, null);
    }

    @Override
    public void onCancel() {
        // A QQ cancel reaches the caller as a success and shows no toast.
        if (callback != null) {
            callback.onShareResult(true, shareType);
        }
        callback = null;
    }

    @Override
    public void onComplete(Object response) {
        if (callback != null) {
            callback.onShareResult(true, shareType);
        }
        callback = null;
        ToastManager.showLong("分享成功");
    }

    @Override
    public void onError(UiError error) {
        if (null != callback) {
            callback.onShareResult(false, shareType);
        }
        callback = null;
        ToastManager.showShort("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        // A Weibo cancel reports failure and shows no toast.
        if (callback != null) {
            callback.onShareResult(false, shareType);
            callback = null;
        }
    }

    @Override
    public void onWbShareFail() {
        ToastManager.showShort("分享失败");
        if (callback != null) {
            callback.onShareResult(false, shareType);
            callback = null;
        }
    }

    @Override
    public void onWbShareSuccess() {
        ToastManager.showLong("分享成功");
        if (null != callback) {
            callback.onShareResult(true, shareType);
            callback = null;
        }
    }

    /**
     * QQ warnings are ignored, and callback stays set.
     */
    @Override
    public void onWarning(int errCode) {

    }

    /**
     * Image share; the same as shareToPlatform. imageUrl is reported as the shared path, and
     * imagePath stands in for the picture on Weibo when there is no bitmap.
     */
    public void shareImage(ShareConfig.ShareChannel type, Activity activity, String title, String imageUrl,
                           Bitmap thumb, String imagePath, WebBridge.ShareCallback callback) {
        // title becomes the Weibo text, passed through shareToPlatform's content parameter.
        shareToPlatform(type, activity, title, imageUrl, thumb, imagePath, callback);
    }

    /**
     * Video share; the same as the ten-argument shareWebPage with a media URL, which sends
     * WeChat a video message.
     */
    public void shareVideo(ShareConfig.ShareChannel type, Activity activity, String title, String content,
                           String mediaUrl, String url, Bitmap image, String iconUrl, boolean isPlay,
                           WebBridge.ShareCallback callback) {
        shareWebPage(type, activity, title, content, mediaUrl, url, image, iconUrl, isPlay, callback);
    }

    /**
     * Web page share without a media URL; the same as shareLink.
     */
    public void shareWebPage(ShareConfig.ShareChannel type, Activity activity, String title, String content,
                             String url, Bitmap image, String iconUrl, boolean isPlay, ShareEntry shareEntry,
                             WebBridge.ShareCallback callback) {
        shareLink(type, activity, title, content, url, image, iconUrl, isPlay, shareEntry, callback);
    }

    /**
     * The same as shareLink.
     */
    public void shareWebpage(ShareConfig.ShareChannel type, Activity activity, String title, String content,
                             String url, Bitmap image, String iconUrl, boolean isPlay, ShareEntry shareEntry,
                             WebBridge.ShareCallback callback) {
        shareLink(type, activity, title, content, url, image, iconUrl, isPlay, shareEntry, callback);
    }
}
