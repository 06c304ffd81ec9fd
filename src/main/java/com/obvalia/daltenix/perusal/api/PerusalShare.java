/*
 * Ties opening a reading reward box to sharing the user's study record. openBoxWithStudyInfo opens
 * the box directly when WeChat is missing. Otherwise it asks the study-info service to set
 * progress, then from that router's reset() adds the study day count, shares to WeChat Moments and
 * opens the box once the share reports back, whether it succeeded or not. Location 5 goes through
 * openBox here, which posts to the box-open endpoint or to a host passed in params; other
 * locations go through BoxOpenRequest. shareRecord builds the title, text and link, lets params
 * override them and preloads an optional image, and dispatchShare then chooses between a share
 * sheet and a direct channel share.
 */
package com.obvalia.daltenix.perusal.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.net.ApiClient;
import app.net.BaseUrlLocator;
import app.service.ActionRouter;
import app.service.ServiceLocator;
import h.c.a.exchange.model.FlowerInfo;
import h.c.a.exchange.model.PieceInfo;
import com.alvevel.business.share.ShareConfig;
import cn.cydevex.web.WebBridge;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.share.item.ShareInfo;
import com.alvevel.business.util.openbox.BoxOpenRequest;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;
import app.chat.message.MessageType;
import app.image.ImageService.ImageLoadCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PerusalShare {

    public static void openBoxWithStudyInfo(final Activity activity,
                                            final int location,
                                            final BoxOpenRequest.BoxOpenCallback callback,
                                            final Map<String, Object> params) {
        if (!WeChatShare.isWeChatAvailable(activity)) {
            // Location 5 is the only location opened through this class's own openBox.
            if (location == 5) {
                openBox(location, params, callback);
            } else {
                BoxOpenRequest.requestOpenBox(location, params, callback);
            }
            return;
        }
        PieceInfo pieceInfo = (PieceInfo) ServiceLocator.getService("/profile/study_info/get");
        // Without the study-info service, nothing happens and the callback is never called.
        if (null != pieceInfo) {
            // The share and the box opening continue only from reset() of the router passed to
            // setProgress.
            pieceInfo.setProgress(AppHolder.getInstance().getAccount().getUserId(), new ActionRouter() {
                @Override
                public void reset() {
                    // Copying params keeps the added study_days entry, and the share keys
                    // shareRecord later removes, off the caller's map.
                    Map<String, Object> extra = new HashMap<>();
                    if (null != params) {
                        extra.putAll(params);
                    }
                    extra.put("study_days", pieceInfo.getAmount(AppHolder.getInstance().getAccount().getUserId()));
                    shareToWeixinCircle(activity, location, callback, extra);
                }

                @Override
                public boolean canHandle(String param) {
                    return false;
                }
            });

        }
    }

    private static void shareToWeixinCircle(final Activity activity,
                                            final int location,
                                            final BoxOpenRequest.BoxOpenCallback callback,
                                            final Map<String, Object> params) {
        shareRecord(activity, ShareConfig.ShareChannel.kWeiXinCircle, "", new WebBridge.ShareCallback() {
            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                // The box opens whatever the share result, unlike openBoxAfterShare, which needs a
                // successful share.
                if (location == 5) {
                    openBox(location, params, callback);
                } else {
                    BoxOpenRequest.requestOpenBox(location, params, callback);
                }
            }

            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {

            }
        }, params);
    }

    public static void openBox(final int location, final Map<String, Object> params,
                               final BoxOpenRequest.BoxOpenCallback callback) {
        String url = "/ugc/daltenix/perusal/box/open";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location", location);
            if (null != params) {
                // Every params entry goes into the request body. A value JSONObject rejects
                // throws, which stops the copying and skips the host override below, but the
                // request is still sent.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                // The host override is read after all entries have been copied, so it also appears
                // in the body. It is then removed from the passed map.
                String keyUrl = (String) params.get("key_openbox_host");
                if (!TextUtils.isEmpty(keyUrl)) {
                    url = keyUrl;
                    params.remove("key_openbox_host");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.request(url, jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // Response handling matches the box-open path used for other locations: the
                    // url and text come from "ent.info", and an optional Perusal goes into extra.
                    JSONObject entObject = task.response.data.optJSONObject("ent");
                    if (entObject != null) {
                        JSONObject infoObject = entObject.optJSONObject("info");
                        String url = infoObject.optString("url");
                        String text = infoObject.optString("text");

                        Map<String, Object> extra = new HashMap<>();
                        JSONObject extObject = task.response.data.optJSONObject("ext");
                        if (null != extObject && null != extObject.optJSONObject("perusalinfo")) {
                            Perusal perusal = new Perusal();
                            perusal.fromJson(extObject.optJSONObject("perusalinfo"));
                            extra.put("perusal", perusal);
                        }
                        callback.onSuccess(url, text, extra);
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(BoxOpenRequest.BoxEvent.OpenBox));
                    } else {
                        callback.onError("");
                    }
                } else {
                    // Only errorCode -1 reaches the callback; other failures only show a toast.
                    if (task.response.errorCode == -1) {
                        callback.onError(task.response.getErrorMessage());
                    } else {
                        ToastManager.showShort(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public static void shareRecord(final Activity activity,
                                   final ShareConfig.ShareChannel channel,
                                   final String ext,
                                   final WebBridge.ShareCallback callback,
                                   final Map<String, Object> params) {
        String days = "0";
        // The day count defaults to "0". For example, study_days 12 in params puts 12 into the
        // title.
        if (null != params && params.containsKey("study_days")) {
            days = params.get("study_days").toString();
        }

        FlowerInfo flowerInfo = (FlowerInfo) ServiceLocator.getService("/profile/user");
        // The title gets a VIP prefix only when the user-info service reports valid, followed by
        // the nickname and the day count.
        String title = (flowerInfo != null && flowerInfo.isValid() ? "星读VIP " : "")
                + AppHolder.getInstance().getAccount().getNickname()
                + "已在星读乐园学习"
                + days
                + "天,来看看我的学习成果吧～";
        String content = "带宝贝畅读「星读乐园」学英语，牛津阅读树、大猫分级等经典原版读物应有尽有";

        long uid = AppHolder.getInstance().getAccount().getUserId();
        // The default link is the record-share page on the web host, with the user id filled in
        // through %d.
        String url = String.format(BaseUrlLocator.getService().getWebHost()
                + "/daltenix/share/record-share.html?codetype=14&uid=%d", uid);
        String imageUrl = null;
        if (null != params) {
            // Each non-empty override replaces its default and is removed from the passed map, so
            // the same map reused for a later share falls back to the defaults.
            try {
                String localTitle = (String) params.get("key_share_title");
                String localMsg = (String) params.get("key_share_msg");
                String biz_url = (String) params.get("key_share_url");
                String pic_url = (String) params.get("key_share_pic_url");
                if (!TextUtils.isEmpty(localTitle)) {
                    title = localTitle;
                    params.remove("key_share_title");
                }
                if (!TextUtils.isEmpty(localMsg)) {
                    content = localMsg;
                    params.remove("key_share_msg");
                }
                if (!TextUtils.isEmpty(biz_url)) {
                    url = biz_url;
                    params.remove("key_share_url");
                }
                if (!TextUtils.isEmpty(pic_url)) {
                    imageUrl = pic_url;
                    params.remove("key_share_pic_url");
                }
            } catch (Exception e) {
                // malformed share extras are ignored; values read so far are kept
            }
        }
        // Without an image, the share goes out at once. With one, it waits for the preload and
        // shares without a bitmap if loading fails.
        if (TextUtils.isEmpty(imageUrl)) {
            dispatchShare(activity, channel, title, content, url, null, null, callback);
        } else {
            String finalTitle = title;
            String finalContent = content;
            String finalUrl = url;
            String finalImageUrl = imageUrl;
            AppHolder.getInstance().getImageLoader().preload(imageUrl, new ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String reason) {
                    if (!success || bitmap == null) {
                        dispatchShare(activity, channel, finalTitle, finalContent, finalUrl, null, null, callback);
                    } else {
                        dispatchShare(activity, channel, finalTitle, finalContent, finalUrl, bitmap, finalImageUrl, callback);
                    }

                }
            });
        }

    }

    private static void dispatchShare(Activity activity,
                                      ShareConfig.ShareChannel channel,
                                      String title,
                                      String content,
                                      String url,
                                      Bitmap bitmap,
                                      String imageUrl,
                                      WebBridge.ShareCallback callback) {
        // kAll opens the share sheet. Any other channel goes straight to the share service.
        if (channel == ShareConfig.ShareChannel.kAll) {
            ShareInfo shareInfo = new ShareInfo();
            try {
                // The web route carries the URL-encoded link; for example, "/a?b=1" becomes
                // "%2Fa%3Fb%3D1". UTF-8 is always supported, so the catch leaves the empty
                // ShareInfo in place only in theory.
                shareInfo = new ShareInfo(title,
                        title, AppHolder.getInstance().getAccount().getAvatarUrl(), url, title,
                        "/web?url=" + URLEncoder.encode(url, "utf-8"),
                        content, AppHolder.getInstance().getAccount().getAvatarUrl());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ShareManager shareManager = new ShareManager(activity);
            shareManager.setShareContent(title, content, url, bitmap, imageUrl);
            shareManager.setJsBridge(new ShareEntry(MessageType.kRendaVelLink, shareInfo.toJson().toString()));
            shareManager.setCallback(callback);
            shareManager.showShareSheet("", true);
        } else {
            AppHolder.getInstance().getShareService().shareWebPage(channel, activity, title, content,
                    url, bitmap, imageUrl, true, null, callback);
        }
    }
}
