/*
 * Turns share requests from a web page into calls on one ShareManager that is bound to the host
 * activity. handleShare is the entry point: media_type 5 goes to DalteNixShare.createShareImage,
 * and every other value goes to shareFromParams. shareFromParams fills missing fields from the
 * WebView and picks a share type. It then either uses an inline Base64 image or preloads the
 * avatar URL and hands the remaining work to ShareImageCallback. share(Serializable) is a separate
 * path for a ready ShareInfo that fetches the thumbnail only after the user picks a sheet item.
 * The shareManager and activity fields are package-visible so the callback classes in this package
 * can drive the same manager.
 */
package com.alvevel.reading.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.ShareMiniProgramUtil;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.share.item.ShareInfo;
import com.alvevel.reading.R;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.DalteNixShare;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import com.alvevel.business.share.ShareConfig;
import app.chat.message.MessageType;
import app.core.AppGlobals;
import app.image.ImageService;
import app.share.model.ShareData;

import analytics.report.JsonMap;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadingShareHelper {
    /**
     * Keys read by both handleShare and shareFromParams, so the media type is looked up under the
     * same key on both paths.
     */
    private static String mediaTypeKey = "media_type";
    private static String urlKey = "url";
    ShareManager shareManager;
    Activity activity;
    /**
     * Set by each sheet click in share() that needs a download, replacing the previous task, so
     * cancelTask can only stop the latest one.
     */
    private HttpTask downloadTask;
    /**
     * Holds the ShareInfo from the last share() call; the sheet listener reads it later, when the
     * user picks an item.
     */
    private ShareInfo shareInfo;

    /**
     * The ShareManager is created once here and reused by every share path, so settings such as
     * the share type persist between calls unless a later call overwrites them.
     */
    ReadingShareHelper(Activity activity) {
        this.activity = activity;
        this.shareManager = new ShareManager(activity);
    }

    /**
     * Builds {"scene":"read_report"}, which ReportShareItemClickListener sends when requesting
     * report share info; null is returned only if put throws.
     */
    final JSONObject createReportParams() {
        try {
            JSONObject params = new JSONObject();
            params.put("scene", "read_report");
            return params;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Every download started by share() writes to this one fixed cache file and then decodes the
     * bitmap back from it, so each new download overwrites the previous file.
     */
    private String sharedBitmapPath() {
        return AppGlobals.getSettingsCache().getCacheDir() + "web_shared_bitmap.png";
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait; landscape and undefined orientations make the
     * share paths pick the sheet without a preview.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Wraps the share URL, the current user id and the fetched result into a reading share-card
     * message and launches the card screen tagged read_report; on JSONException the trace is
     * printed and no card opens.
     */
    final void openShareCard(JSONObject result, String shareUrl) {
        try {
            JSONObject params = new JSONObject();
            params.put("share_url", shareUrl);
            params.put("user_id", AppHolder.getInstance().getAccount().getUserId());
            params.put("result", result);
            ShareEntry share =
                    new ShareEntry(MessageType.kReadingShareCardMsg, params.toString());
            CardClassShareActivity.launch(activity, share, false,
                    "read_report");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share content from bridge parameters and then shows the sheet (channel kAll) or
     * dispatches straight to one channel, either immediately or after one or two image loads.
     */
    private void shareFromParams(final BaseWebView webView, JsonMap params, WebBridge.ShareCallback shareCallback,
                                 final ShareConfig.ShareChannel channel) {
        String title = params.getStringOr("title", "");
        // The fallbacks run in order, so description falls back to the already-resolved title;
        // with empty title and description, both end up as the web view's title.
        if (0 == title.length()) {
            title = webView.getTitle();
        }
        String url = params.getStringOr(urlKey, "");
        if (0 == url.length()) {
            url = webView.getUrl();
        }
        String description = params.getStringOr("description", "");
        if (0 == description.length()) {
            description = title;
        }

        String imageUrl = params.getStringOr("image_url", "");
        String avatar = params.getStringOr("avatar", "");
        // avatar and image_url fill in for each other: avatar "" with image_url "a.png" gives both
        // "a.png", and if both are empty both stay empty.
        if (avatar.length() == 0 && imageUrl.length() > 0) {
            avatar = imageUrl;
        }
        if (imageUrl.length() == 0 && avatar.length() > 0) {
            imageUrl = avatar;
        }

        String imageData = params.getStringOr("image_data", "");
        Bitmap image = null;
        // image_data is decoded as Base64 with default flags; bad input throws
        // IllegalArgumentException, which is caught, and undecodable bytes make decodeByteArray
        // return null, so either way image stays null and the preload path below runs.
        if (imageData != null && imageData.length() > 0) {
            try {
                byte[] decodedBytes = Base64.decode(imageData, 0);
                image =
                        BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes
                                .length);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        String action = params.getString("action");
        int showType = params.getIntOr("show_type", ShareInfo.ShowType.kLargeCard.getValue());
        String route = params.getString("route");
        int mediaType = params.getIntOr(mediaTypeKey, 0);
        // Mapping is 0 web page (also the default), 1 image, 2 text, 3 video, 4 music; any other
        // value leaves the manager's previous share type in place.
        if (mediaType == 1) {
            shareManager.setShareType(ShareManager.ShareType.kImage);
        } else if (mediaType == 0) {
            shareManager.setShareType(ShareManager.ShareType.kWebPage);
        } else if (mediaType == 2) {
            shareManager.setShareType(ShareManager.ShareType.kText);
        } else if (mediaType == 3) {
            shareManager.setShareType(ShareManager.ShareType.kVideo);
        } else if (mediaType == 4) {
            shareManager.setShareType(ShareManager.ShareType.kMusic);
        }
        // Defaults to true when absent and is passed to every sheet shown for this request.
        boolean rendavelShareEnable = params.getBooleanOr("rendavel_share_enable", true);
        final String source = params.getString("source");

        final WXMiniProgramObject miniProgramObject =
                ShareMiniProgramUtil.buildMiniProgramObject(params);
        // A non-empty miniprogram_image means the mini-program thumbnail must be loaded before the
        // sheet is shown or the share is dispatched.
        final String miniProgramImageUrl = params.getString("miniprogram_image");
        final String shareTitle = title;
        final ShareInfo shareInfo =
                new ShareInfo(title, title, imageUrl, url, title, route, description,
                        avatar, imageData);
        // action carries a JSON string parsed into ShareData; invalid JSON is printed and the
        // ShareInfo keeps no action.
        if (!TextUtils.isEmpty(action)) {
            try {
                JSONObject jsonObject = new JSONObject(action);
                shareInfo.setAction(new ShareData().parseJson(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // show_type defaults to the large-card value when the parameter is absent.
        shareInfo.setShowType(ShareInfo.ShowType.fromValue(showType));

        // No usable inline image: the avatar URL is preloaded (it may be empty) and all content
        // setup is deferred to ShareImageCallback, which receives every value captured here.
        if (null == image) {
            final String avatarImage = avatar;
            final String avatarUrl = avatar;
            final String imageTitle = title;
            final String imageDescription = description;
            final String shareUrl = url;
            final boolean enable = rendavelShareEnable;
            AppGlobals.getLogger().preload(avatarImage, new ShareImageCallback(this, imageTitle, imageDescription,
                    shareUrl, avatarUrl, shareInfo, shareCallback, miniProgramImageUrl, miniProgramObject, channel,
                    shareTitle, enable, source));
        } else {
            // Inline-image path: the content is set at once with the decoded bitmap, before any
            // sheet is shown.
            shareManager.setShareContent(title, description, url, image, avatar);
            shareManager.setJsBridge(new ShareEntry(MessageType.kRendaVelCard, shareInfo.toJson().toString()));
            shareManager.setCallback(shareCallback);

            if (!TextUtils.isEmpty(miniProgramImageUrl)) {
                // The sheet or dispatch happens inside this callback whether or not the load
                // succeeded, with bmp passed to setMiniProgram as given.
                AppGlobals.getLogger().preload(miniProgramImageUrl, new ImageService.ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bmp, String resUrl) {
                        shareManager.setMiniProgram(miniProgramObject, bmp);
                        if (channel == ShareConfig.ShareChannel.kAll) {
                            if (isPortrait(activity)) {
                                shareManager.showShareSheet(shareTitle, rendavelShareEnable);
                            } else {
                                shareManager.showShareSheetNoPreview(shareTitle,
                                        rendavelShareEnable, true, null);
                            }
                        } else {
                            shareManager.dispatchShare(channel);
                        }
                    }
                });
            } else {
                if (image != null) {
                    shareManager.setThumb(image);
                }

                if (channel == ShareConfig.ShareChannel.kAll) {
                    // The sheet is posted to the web view with a 50 ms delay, so it runs on the
                    // view's thread after this method has returned.
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isPortrait(activity)) {
                                shareManager.showShareSheet(shareTitle, rendavelShareEnable);
                            } else {
                                shareManager.showShareSheetNoPreview(shareTitle, rendavelShareEnable, true, null);
                            }
                        }
                    }, 50);
                } else {
                    shareManager.dispatchShare(channel);
                }

                Logger2.log("share time end " + System.currentTimeMillis());
            }
        }
    }

    /**
     * Ignores anything that is not a ShareInfo and does nothing once the activity is destroyed;
     * content is set with no bitmap and the share image URL, and the thumbnail is resolved per
     * click.
     */
    public void share(Serializable object) {
        if (!(object instanceof ShareInfo)) {
            return;
        }

        if (BaseActivity.isDestroy(activity)) {
            return;
        }

        shareInfo = (ShareInfo) object;
        shareManager.setShareContentFull(
                shareInfo.getShareTitle(),
                shareInfo.getDescription(),
                shareInfo.getUrl(),
                null,
                shareInfo.getShareImage(),
                true);
        shareManager.setJsBridge(new ShareEntry(MessageType.kRendaVelCard, shareInfo.toJson().toString()));
        shareManager.showShareSheetWithListener(activity.getString(R.string.share_to), true, new ShareDlg.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(final int index, boolean isTimeLine) {

                // A progress HUD covers the wait. A non-empty share id is decoded as Base64 image
                // data and used as the thumbnail at once; otherwise the share image is downloaded
                // to sharedBitmapPath first.
                HttpClient client = AppGlobals.getHttpClient();
                XCProgressHUD.show(activity);
                String imageData = shareInfo.getShareId();
                if (imageData != null && imageData.length() > 0) {
                    byte[] decodedBytes = Base64.decode(imageData, 0);
                    Bitmap image =
                            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes
                                    .length);
                    XCProgressHUD.dismiss(activity);
                    shareManager.setThumb(image);
                    shareManager.onShareItemClick(index, isTimeLine);
                } else {
                    downloadTask = new DownloadTask(shareInfo.getShareImage(),
                            client, sharedBitmapPath(), null, false, false,
                            new HttpTask.TaskFinishListener() {

                                @Override
                                public void onTaskFinish(HttpTask task) {
                                    XCProgressHUD.dismiss(activity);
                                    // A failed download dismisses the HUD but never forwards the
                                    // click, so no share happens for that tap.
                                    if (task.response.success) {
                                        shareManager.setThumb(
                                                BitmapFactory.decodeFile(sharedBitmapPath()));
                                        shareManager.onShareItemClick(index, isTimeLine);
                                    }
                                }
                            });
                    downloadTask.execute();
                }
            }
        });
    }

    /**
     * Returns false if either the given activity or the helper's own activity is destroyed;
     * otherwise the ShareManager is asked about the helper's activity, not the one passed in.
     */
    public boolean canShare(Activity activity) {
        if (BaseActivity.isDestroy(activity)) {
            return false;
        }

        return null != shareManager && !BaseActivity.isDestroy(this.activity)
                && shareManager.canShare(this.activity);
    }

    /**
     * Does nothing before the first download; otherwise it cancels only the most recent task.
     */
    public void cancelTask() {
        if (null != this.downloadTask) {
            this.downloadTask.cancel();
        }
    }

    public void handleShare(BaseWebView webView, JsonMap params, final WebBridge.ShareCallback shareCallback,
                            final ShareConfig.ShareChannel channel) {
        int mediaType = params.getIntOr(mediaTypeKey, 0);
        // media_type 5 builds a share image through DalteNixShare from the url parameter and the
        // current orientation; success only shows a short toast, and sheet item clicks are
        // forwarded to the shared manager.
        if (mediaType == 5) {
            String url = params.getStringOr(urlKey, "");
            boolean landscape = !isPortrait(activity);
            DalteNixShare.createShareImage(activity, shareManager, "示例读物", url, landscape,
                    new WebBridge.ShareCallback() {
                        @Override
                        public void onShareResult(boolean succeed, ShareConfig.ShareChannel shareChannel) {
                            if (succeed) {
                                ToastHelper.showShort("分享成功");
                            }
                        }

                        @Override
                        public void onShareStart(ShareConfig.ShareChannel shareChannel) {

                        }
                    }, new ShareDlg.OnShareItemClickListener() {
                        @Override
                        public void onShareItemClick(int index, boolean isTimeLine) {
                            shareManager.onShareItemClick(index, isTimeLine);
                        }
                    });
        } else {
            shareFromParams(webView, params, shareCallback, channel);
        }
    }
}
