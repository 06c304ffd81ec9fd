/*
 * Opens a reward box through the server's box-open endpoint, either directly or only after the
 * user completes a share. requestOpenBox adds the location to the caller's JSON body and posts it.
 * On success it hands the box info url and text, plus any Perusal parsed from the response, to the
 * callback, then broadcasts an OpenBox event on the greenrobot EventBus. openBoxAfterShare goes
 * straight to requestOpenBox when WeChat is unavailable. Otherwise it opens the box only after a
 * share that reports success, and a failed share reaches the callback neither way.
 */
package com.obvalia.daltenix.perusal.api;

import android.app.Activity;

import app.net.ApiClient;
import com.alvevel.business.share.ShareConfig;
import cn.cydevex.web.WebBridge;
import com.alvevel.business.share.ShareLauncher;
import com.alvevel.business.share.ShareParams;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.openbox.BoxOpenRequest;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.perusal.model.Perusal;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.toast.ToastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBoxRequester {

    public static void requestOpenBox(final Activity activity,
                                      final int location,
                                      JSONObject jsonObject,
                                      final BoxOpenRequest.BoxOpenCallback callback) {
        try {
            // The caller's JSONObject is modified in place, so reusing it for another location
            // overwrites this key.
            jsonObject.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag(activity,"/ugc/daltenix/perusal/box/open", jsonObject, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    // The response data must carry an "ent" object for the open to count as a
                    // success; its "info" object supplies the reward url and text.
                    JSONObject entObject = task.response.data.optJSONObject("ent");
                    if (entObject != null) {
                        JSONObject infoObject = entObject.optJSONObject("info");
                        String url = infoObject.optString("url");
                        String text = infoObject.optString("text");

                        // The callback always receives this map, which stays empty unless the
                        // response "ext" carries a "perusalinfo" object.
                        Map<String, Object> extra = new HashMap<>();
                        JSONObject extObject = task.response.data.optJSONObject("ext");
                        if (null != extObject && null != extObject.optJSONObject("perusalinfo")) {
                            Perusal perusal = new Perusal();
                            perusal.fromJson(extObject.optJSONObject("perusalinfo"));
                            extra.put("perusal", perusal);
                        }
                        callback.onSuccess(url, text, extra);
                        // The OpenBox event is posted only after the callback has run, and only on
                        // this success path.
                        de.greenrobot.event.EventBus.getDefault().post(new EventMessage(BoxOpenRequest.BoxEvent.OpenBox));
                    } else {
                        // A success response without "ent" is reported as an error with an empty
                        // message.
                        callback.onError("");
                    }
                } else {
                    // Only errorCode -1 reaches the callback; any other failure just shows a
                    // toast, and the callback is never called for it.
                    if (task.response.errorCode == -1) {
                        callback.onError(task.response.getErrorMessage());
                    } else {
                        ToastManager.showShort(task.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public static void openBoxAfterShare(final Activity activity,
                                         final int location,
                                         final JSONObject jsonObject,
                                         final ShareParams shareParams,
                                         final BoxOpenRequest.BoxOpenCallback callback) {
        // Without WeChat the share step is skipped and the box opens at once.
        if (!WeChatShare.isWeChatAvailable(activity)) {
            requestOpenBox(activity, location, jsonObject, callback);
            return;
        }
        ShareLauncher.dispatchShare(activity, shareParams, new WebBridge.ShareCallback() {
            @Override
            public void onShareResult(boolean success, ShareConfig.ShareChannel shareChannel) {
                // A failed or cancelled share leaves the box unopened and the callback uncalled.
                if (success) {
                    requestOpenBox(activity, location, jsonObject, callback);
                }
            }

            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {

            }
        });
    }
}
