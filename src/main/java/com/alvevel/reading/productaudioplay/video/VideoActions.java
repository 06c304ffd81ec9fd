/*
 * Static helpers for one video: sharing it with a cover image, asking the server to unlock it, and
 * reporting how long it played. All three build a JSON body and call ApiClient or the share
 * manager.
 */
package com.alvevel.reading.productaudioplay.video;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.cydevex.web.WebBridge;

import com.alvevel.business.share.ShareManager;
import com.alvevel.reading.R;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.net.ApiClient;
import com.alvevel.business.share.ShareConfig;
import app.image.ImageService;
import app.core.AppGlobals;
import app.weburl.ShareUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActions {

    public static void shareVideo(Activity activity, VideoItem item, WebBridge.ShareCallback callback) {

        // The share waits for the cover preload; if the cover fails to load, a bundled drawable is
        // used instead.
        AppGlobals.getImageService().preload(item.getCover(), new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean success, Bitmap bitmap, String imgPath) {
                if (!success || bitmap == null) {
                    bitmap = AppGlobals.getImageService().loadBitmap(activity, R.drawable.campus_ic_share);
                }

                ShareManager manager = new ShareManager(activity);
                manager.setShareContent(
                        "我家宝贝爱看动画「" + item.getTitle() + "」，推荐给你哦~",
                        "星语绘本动画TV，让宝贝们欢乐看动画、开心学英语。",
                        String.format(ShareUrl.kShareVideo.getUrl(),
                                AppGlobals.getLoginManager().getUserId(), item.getTvId()),
                        bitmap,
                        ""
                );
                manager.setCallback(callback);
                // The share always goes to the ShareChannel.kWeiXinCircle channel.
                manager.dispatchShare(ShareConfig.ShareChannel.kWeiXinCircle);
            }
        });
    }

    public interface UnlockCallback {
        void onUnlocked();
    }

    /**
     * On success, the optional callback runs. On failure, the server's error message is shown as a
     * short toast and the callback is not called.
     */
    public static void unlockVideo(long tvId, final UnlockCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("tvid", tvId);
            body.put("uid", AppGlobals.getLoginManager().getUserId());
        } catch (JSONException e) {
        }
        ApiClient.request("/ugc/album/tv/unlock", body, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                HttpClient.HttpResult result = httpTask.response;
                if (result.success) {
                    if (callback != null) {
                        callback.onUnlocked();
                    }
                } else {
                    ToastManager.showShort(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Sends a single report with no listener, so the result is not checked.
     */
    public static void reportPlayDuration(long tvId, long playDuration) {
        JSONObject body = new JSONObject();
        try {
            body.put("tvid", tvId);
            // Integer division truncates: a playDuration of 2500 is sent as 2.
            body.put("duration", playDuration / 1000);
        } catch (JSONException e) {
        }
        ApiClient.request("/ugc/album/tv/playinfo/set", body, null);
    }
}
