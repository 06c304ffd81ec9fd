/*
 * Builds share content for reading products, audio items and server-rendered posters, and hands it
 * to a ShareManager that either shows a share sheet or sends it to one channel. Each entry point
 * first preloads an image through the app image service and does all ShareManager setup inside the
 * load callback, so text, link, bitmap, callback and listener are set before a sheet appears or a
 * channel is dispatched. Poster sharing runs in two stages: createShareImage asks the server to
 * render a page into an image, then sharePreviewImage loads that image and shows the sheet.
 * reportShareRecord separately posts a share record to the server.
 */
package com.obvalia.daltenix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.network.StringIds;
import app.net.ApiClient;
import app.net.BaseUrlLocator;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import cn.cydevex.web.WebBridge.ShareCallback;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.item.ShareSummary;
import com.alvevel.business.widget.WavingProcessDialog;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.base.model.Product;
import com.obvalia.daltenix.playlist.model.AudioInfo;
import com.obvalia.utils.AppContext;
import app.picture.BitmapUtils;
import com.obvalia.utils.toast.ToastHelper;
import app.chat.message.MessageType;
import app.image.ImageService.ImageLoadCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields: all share state lives in the ShareManager each caller passes
 * in.
 */
public class DalteNixShare {

    /**
     * Shares a reading product with a link built from product, book, account uid and codetype. The
     * thumbnail is the book cover, or the app logo bitmap when the cover fails to load, so the
     * share goes on either way. shareSheetTitle is used only for the kAll channel, where an empty
     * title shows nothing; any other channel is dispatched directly with no sheet.
     */
    public static void shareReadingProduct(final ShareManager shareManager,
                                           final String shareSheetTitle,
                                           final Product product,
                                           final boolean officialRead,
                                           final boolean noPreview,
                                           final String title,
                                           final String content,
                                           final ShareCallback callback,
                                           final ShareManager.BeforeShareListener listener,
                                           final ShareConfig.ShareChannel shareChannel,
                                           int codetype) {

        AppHolder.getInstance().getImageService()
                .preload(product.getBook().getCoverUrl(), new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String s) {
                        if (!success) {
                            bitmap = AppHolder.getInstance().getImageService()
                                    .loadBitmapWithDensity(AppContext.getContext(),
                                            DrawableIds.img_app_logo);
                        }
                        // String.format fills the query: ids and uid are made strings for %s,
                        // official becomes 1 or 0, and codetype fills %d. For example productId
                        // 12, bookId 34, officialRead true, uid 56 and codetype 2 give
                        // ?productid=12&bookid=34&official=1&uid=56&codetype=2 after the web host
                        // and page path.
                        shareManager.setShareContent(title, content,
                                String.format(BaseUrlLocator.getService().getWebHost() +
                                                "/daltenix/reading/read-share.html" +
                                                "?productid=%s&bookid=%s&official=%s&uid=%s&codetype=%d",
                                        product.getProductId() + "",
                                        product.getBook().getId() + "",
                                        officialRead ? 1 : 0,
                                        AppHolder.getInstance().getAccount().getUid() + "", codetype),
                                bitmap, product.getBook().getCoverUrl());
                        // Only with noPreview is a ShareEntry attached through setJsBridge, tagged
                        // kReadingProductShare and carrying the product's share summary as JSON
                        // text; otherwise no bridge entry is set here.
                        if (noPreview) {
                            ShareSummary shareSummary = product.createShareContent(officialRead);
                            shareManager.setJsBridge(new ShareEntry(MessageType.kReadingProductShare,
                                    shareSummary.toBaseJson().toString()));
                        }
                        // Callback and listener are set on every call, before the sheet or
                        // dispatch below, so they apply to this share.
                        shareManager.setCallback(callback);
                        shareManager.setBeforeShareListener(listener);
                        if (shareChannel == ShareConfig.ShareChannel.kAll) {
                            if (!TextUtils.isEmpty(shareSheetTitle)) {
                                // noPreview reaches the sheet as well as deciding the bridge entry
                                // above.
                                shareManager.showShareSheet(shareSheetTitle, noPreview);
                            }
                        } else {
                            shareManager.dispatchShare(shareChannel);
                        }
                    }
                });
    }


    /**
     * Same as shareReadingProduct.
     */
    public static void shareProduct(ShareManager shareManager,
                                    String shareSheetTitle,
                                    Product product,
                                    boolean officialRead,
                                    boolean noPreview,
                                    String title,
                                    String content,
                                    ShareCallback callback,
                                    ShareManager.BeforeShareListener listener,
                                    ShareConfig.ShareChannel shareChannel,
                                    int codetype) {
        shareReadingProduct(shareManager, shareSheetTitle, product, officialRead, noPreview, title, content,
                callback, listener, shareChannel, codetype);
    }

    /**
     * Shares an audio item with a fixed text, a song share page link and the tiny cover as
     * thumbnail. The sheet appears only when that cover loads successfully, and its heading comes
     * from the share string resource.
     */
    public static void shareSongAudio(
            final Context ctx,
            final ShareManager shareManager,
            AudioInfo audio,
            final ShareCallback callback) {

        // The audio title is inserted into the Chinese share sentence through %s; the content line
        // is a fixed Chinese tagline.
        final String title = String.format("我在星河故事屋听「%s」,你也一起来吧!", audio.getTitle());
        final String content = "星河故事屋，磨出英文耳朵";


        // The link is built once, before the image load. Every field uses %d, so audio id, type,
        // album id and uid must be integer types, or String.format throws
        // IllegalFormatConversionException.
        final String shareUrl = String.format(BaseUrlLocator.getService().getWebHost() +
                        "/klian/web/dist/daltenix/mobile/song_share.html?audioid=%d" +
                        "&audiotype=%d&albumid=%d&uid=%d",
                audio.getAudioId(),
                audio.getType(),
                audio.getAlbumId(),
                AppHolder.getInstance().getAccount().getUid());
        AppHolder.getInstance().getImageService()
                .preload(audio.getTinyCover(), new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String s) {
                        if (success) {
                            shareManager.setShareContent(title, content, shareUrl, bitmap
                                    , audio.getTinyCover());
                            shareManager.setCallback(callback);
                            // This local title shadows the share text title: setShareContent above
                            // already used the outer one, and this one is only the sheet heading.
                            String title = ctx.getString(StringResources.share);
                            shareManager.showShareSheet(title, false);
                        }
                    }
                });
    }

    /**
     * Works like shareReadingProduct, with the same logo fallback, bridge entry and channel
     * choice, but shares the caller's url as given instead of building one, and takes no codetype.
     */
    public static void shareReadingProductWithImage(final ShareManager shareManager,
                                                    final String shareSheetTitle,
                                                    final Product product,
                                                    final boolean officialRead,
                                                    final boolean noPreview,
                                                    final String title,
                                                    final String content,
                                                    final String url,
                                                    final ShareCallback callback,
                                                    final ShareManager.BeforeShareListener listener,
                                                    final ShareConfig.ShareChannel shareChannel) {
        AppHolder.getInstance().getImageService()
                .preload(product.getBook().getCoverUrl(), new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean success, Bitmap bitmap, String s) {
                        if (!success) {
                            bitmap = AppHolder.getInstance().getImageService()
                                    .loadBitmapWithDensity(AppContext.getContext(),
                                            DrawableIds.img_app_logo);
                        }
                        shareManager.setShareContent(title, content, url, bitmap,
                                product.getBook().getCoverUrl());
                        if (noPreview) {
                            ShareSummary shareSummary = product.createShareContent(officialRead);
                            shareManager.setJsBridge(new ShareEntry(MessageType.kReadingProductShare,
                                    shareSummary.toBaseJson().toString()));
                        }
                        shareManager.setCallback(callback);
                        shareManager.setBeforeShareListener(listener);
                        if (shareChannel == ShareConfig.ShareChannel.kAll) {
                            if (!TextUtils.isEmpty(shareSheetTitle)) {
                                shareManager.showShareSheet(shareSheetTitle, noPreview);
                            }
                        } else {
                            shareManager.dispatchShare(shareChannel);
                        }
                    }
                });


    }

    /**
     * Shares one image from a URL. The share type is set to kImage before the load starts. On
     * success the bitmap, the image URL and a local file path are handed to the ShareManager and a
     * sheet is shown; on failure only a network error toast appears.
     */
    public static void shareImageByUrl(final ShareManager shareManager,
                                       final String title,
                                       final String imageUrl,
                                       final boolean isHtmlSrc,
                                       final ShareCallback callback,
                                       final ShareDlg.OnShareItemClickListener itemClickListener) {

        shareManager.setShareType(ShareManager.ShareType.kImage);
        AppHolder.getInstance().getImageService()
                .preload(imageUrl, new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean ok, Bitmap bmp, String s) {
                        if (ok) {
                            String path = AppHolder.getInstance().getImageService()
                                    .getDiskCachePath(imageUrl);
                            // Title and content are empty and the link is a fixed string; what is
                            // shared is the bitmap and the file path set next.
                            shareManager.setShareContent("", "",
                                    "http://kid.example", bmp,
                                    imageUrl);
                            // resolvePath may return null, in which case the raw disk cache path
                            // from the image service is used.
                            String mPath = BitmapUtils.resolvePath(path);
                            shareManager.setImagePath(mPath != null ? mPath : path);
                            shareManager.setCallback(callback);
                            // isHtmlSrc picks the sheet variant: no-preview when true, options
                            // otherwise. Both receive the same title, flags and item click
                            // listener.
                            if (isHtmlSrc) {
                                shareManager.showShareSheetNoPreview(title, false, true, itemClickListener);
                            } else {
                                shareManager.showShareSheetWithOptions(title, false, true, itemClickListener);
                            }
                        } else {
                            ToastHelper.showShort(StringIds.read_network_error);
                        }
                    }
                });

    }

    /**
     * Renders pageUrl into a poster image on the server and then shares it through
     * sharePreviewImage. The body asks for a 750 by 1334 image of the page. A JSONException while
     * building it is only printed, and the request is still sent with the keys put so far.
     */
    public static void createShareImage(final Activity act,
                                        final ShareManager shareManager,
                                        final String title,
                                        final String pageUrl,
                                        final boolean isHtmlSrc,
                                        final ShareCallback callback,
                                        final ShareDlg.OnShareItemClickListener itemClickListener) {

        JSONObject data = new JSONObject();
        try {
            data.put("url", pageUrl);
            data.put("width", 750);
            data.put("height", 1334);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is dismissed when the request fails, or in sharePreviewImage once the
        // rendered image has loaded or failed to load.
        WavingProcessDialog.show(act);
        // Both branches use startTime to report how long the request took, in milliseconds. For
        // example, a start at 1000 and a finish at 1850 give a duration of 850.
        final long startTime = System.currentTimeMillis();
        ApiClient.requestWithTag("share", "/base/html2img/get", data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {

                HttpClient.HttpResult result = httpTask.response;
                if (result.success) {
                    if (result.data != null) {
                        // Timing is reported only when the ShareManager has a non-empty track key.
                        // The Chinese event label marks a successful request; the failure branch
                        // uses its own label.
                        if (!TextUtils.isEmpty(shareManager.getTrackKey())) {
                            Map<String, Object> params = new HashMap<>(1);
                            params.put("duration", System.currentTimeMillis() - startTime);
                            ReportUtils.reportWithParams(act,
                                    shareManager.getTrackKey(), "分享海报接口请求成功", params);
                        }
                        // The rendered image URL is read from data.ent.url. optString yields an
                        // empty string when url is absent.
                        JSONObject eObj = httpTask.response.data.optJSONObject("ent");
                        if (null != eObj) {
                            String image = eObj.optString("url");
                            // A destroyed activity stops the flow here, so no preview load or
                            // sheet is started for it.
                            if (BaseActivity.isDestroy(act)) {
                                return;
                            }
                            sharePreviewImage(act, shareManager, title, image, isHtmlSrc,callback, itemClickListener);
                        }
                    }
                } else {
                    // On a failed request the dialog is closed first, then the toast is shown,
                    // then the failure timing is reported.
                    WavingProcessDialog.dismiss(act);
                    ToastHelper.showShort(StringIds.read_network_error);
                    if (!TextUtils.isEmpty(shareManager.getTrackKey())) {
                        Map<String, Object> params = new HashMap<>(1);
                        params.put("duration", System.currentTimeMillis() - startTime);
                        ReportUtils.reportWithParams(act,
                                shareManager.getTrackKey(), "分享海报接口请求失败", params);
                    }
                }


            }
        });
    }

    /**
     * Second stage of poster sharing. The rendered image URL becomes both the preview title and
     * the shared image, and is then loaded. From here on it matches shareImageByUrl, except that
     * the share type is kPreViewImage and the activity is checked before anything else.
     */
    private static void sharePreviewImage(final Activity act,
                                          final ShareManager shareManager,
                                          final String title,
                                          final String pageUrl,
                                          final boolean isHtmlSrc,
                                          final ShareCallback callback,
                                          final ShareDlg.OnShareItemClickListener itemClickListener) {

        shareManager.setShareType(ShareManager.ShareType.kPreViewImage);
        shareManager.setPreviewTitle(pageUrl);
        AppHolder.getInstance().getImageService()
                .preload(pageUrl, new ImageLoadCallback() {
                    @Override
                    public void onResult(boolean ok, Bitmap bmp,
                                         String key) {
                        // The load callback may run after the activity is gone; returning early
                        // keeps dialog and sheet calls away from a destroyed activity.
                        if (BaseActivity.isDestroy(act)) {
                            return;
                        }
                        if (ok) {
                            // The dialog opened in createShareImage is dismissed here, and also
                            // when the load fails.
                            WavingProcessDialog.dismiss(act);
                            String path = AppHolder.getInstance().getImageService()
                                    .getDiskCachePath(pageUrl);
                            shareManager.setShareContent("", "",
                                    "http://kid.example", bmp,
                                    pageUrl);
                            String mPath = BitmapUtils.resolvePath(path);
                            shareManager.setImagePath(mPath != null ? mPath : path);
                            shareManager.setCallback(callback);
                            if (isHtmlSrc) {
                                shareManager.showShareSheetNoPreview(title, false, true, itemClickListener);
                            } else {
                                shareManager.showShareSheetWithOptions(title, false, true, itemClickListener);
                            }
                        } else {
                            WavingProcessDialog.dismiss(act);
                            ToastHelper.showShort(StringIds.read_network_error);
                        }
                    }

                });

    }


    /**
     * Posts the share channel and book id to the share record endpoint under the tag shareRecord.
     * The optional listener may be null; when given, it receives the finished task whatever the
     * outcome, and this method reads nothing from the response itself.
     */
    public static void reportShareRecord(int channel, long bookId, final HttpTask.TaskFinishListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("channel", channel);
            data.put("bookid", bookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag("shareRecord", "/ugc/daltenix/share/record", data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                if (listener != null) {
                    listener.onTaskFinish(httpTask);
                }
            }
        });
    }

}
