/*
 * Runs the flow that opens a box after a share to the kWeiXinCircle channel. openBox guards
 * against repeat calls, checks the box state on the server and, for an unopened box, shows an
 * ExpOpenBoxView popup whose box tap calls openBoxWithStudyInfo. Without WeChat the box is
 * requested directly; otherwise the study info service is handed a router whose reset starts
 * openBoxAfterShare, which fetches share text through requestShareInfo, shares via doShare, and
 * requests the box only if the share result arrives at least two seconds after the tap. The
 * instance flag opening ties these asynchronous steps together, and failures go to the APM log
 * through reportOpenFailure.
 */
package com.alvevel.commodity.ui;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.business.app.AppHolder;
import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.ShareEntry;
import com.alvevel.business.share.ShareManager;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.share.item.ShareInfo;
import com.alvevel.business.util.openbox.BoxOpenRequest;
import com.alvevel.business.util.openbox.ExpOpenBoxView;

import com.obvalia.utils.toast.ToastHelper;

import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import apm.log.ApmLogger;
import app.drawables.StringIds;
import app.net.ApiClient;
import app.service.ActionRouter;
import h.c.a.exchange.model.FlowerInfo;
import h.c.a.exchange.model.PieceInfo;
import app.growth.commodity.BoxStatusChecker;
import app.chat.message.MessageType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareOpenBoxHelper {
    private boolean enabled = true;

    /**
     * True while a box flow is in progress; it blocks repeated openBox calls and is cleared on
     * popup dismiss, on a failed status check, when the box is already open, or when no popup
     * could be shown.
     */
    private boolean opening;

    /**
     * Starts the share whose result decides whether the box is opened; eventArgs is forwarded both
     * to the share-text request and to the open request.
     */
    private static void openBoxAfterShare(
            final Activity activity, final FailureCallback failureCallback,
            final long startMS, final int boxId, final BoxOpenRequest.BoxOpenCallback callback, final Map<String, Object> eventArgs) {
        requestShareInfo(activity, ShareConfig.ShareChannel.kWeiXinCircle, "", new WebBridge.ShareCallback() {
            @Override
            public void onShareStart(ShareConfig.ShareChannel shareChannel) {
            }

            @Override
            public void onShareResult(boolean b, ShareConfig.ShareChannel shareChannel) {
                // 分享后两秒内返回视为分享失败
                long interval = (System.currentTimeMillis() - startMS) / 1000;
                if (interval < 2) {
                    if (failureCallback != null) {
                        failureCallback.onFailure();
                    }
                } else {
                    BoxOpenRequest.requestOpenBox(boxId, eventArgs, callback);
                }
            }
        }, eventArgs);
    }

    /**
     * Called when the share returns too quickly to count, letting the caller reset its UI.
     */
    public interface FailureCallback {
        void onFailure();
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void openBox(final Activity activity) {
        if (enabled) {
            return;
        }
        // A destroyed activity cannot host the progress HUD or the popup, so nothing starts.
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        if (opening) {
            return;
        }
        // Set before the asynchronous status check so taps during the request are ignored.
        opening = true;
        XCProgressHUD.show(activity);
        BoxStatusChecker.requestBoxOpenState(new BoxStatusChecker.BoxStatusCallback() {
            @Override
            public void onOpenState(boolean opend) {
                XCProgressHUD.dismiss(activity);
                // Only an unopened box gets the popup; an already opened box just releases the
                // opening flag.
                if (!opend) {
                    ReportUtils.reportTagged(activity,
                            "My_Collection", "宝箱点击");
                    ReportUtils.reportTagged(activity,
                            "Share_Event", "成就页宝箱弹窗");
                    ExpOpenBoxView.OpenBoxConfig config = new ExpOpenBoxView.OpenBoxConfig(true);
                    config.canDismiss = true;
                    // showIn can return null, and then no dismiss callback will ever clear the
                    // flag, so it is cleared here.
                    final ExpOpenBoxView view = ExpOpenBoxView.showIn(activity, 1, config);
                    if (null == view) {
                        opening = false;
                        return;
                    }
                    view.setOnDismissListener(new ExpOpenBoxView.DismissListener() {
                        @Override
                        public void onDismiss() {
                            opening = false;
                        }
                    });
                    view.setOnBoxClickListener(new ExpOpenBoxView.BoxClickListener() {
                        @Override
                        public void onBoxClick() {
                            ReportUtils.reportTagged(activity,
                                    "Share_Event", "成就页打开宝箱按钮");
                            // The tap time starts the two-second share window, and box id 2 is
                            // what will be requested once the share counts.
                            openBoxWithStudyInfo(activity, new FailureCallback() {
                                        @Override
                                        public void onFailure() {
                                            ToastHelper.showShort(activity.getResources().getString(StringIds.wx_share_fail_tips));
                                            view.reset();
                                        }
                                    }, System.currentTimeMillis(), 2,
                                    new BoxOpenRequest.BoxOpenCallback() {
                                        @Override
                                        public void onSuccess(String content,
                                                              String keyword, Map eventArgs) {
                                            setEnabled(true);
                                            view.openBox(content, keyword);
                                        }

                                        @Override
                                        public void onError(String errorMsg) {
                                            // On error the popup is closed, the message is shown
                                            // in an alert and the failure is logged with an empty
                                            // code.
                                            view.dismiss();
                                            BoxOpendNoticeAlert.show(activity, errorMsg);
                                            reportOpenFailure("", errorMsg);
                                        }
                                    }, null);
                        }
                    });
                } else {
                    opening = false;
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // A failed status check releases the flag and hides the HUD before logging the
                // error.
                opening = false;
                XCProgressHUD.dismiss(activity);
                reportOpenFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 微信可用，跳转分享页，分享成功自动开宝箱
     */
    public static void openBoxWithStudyInfo(final Activity activity, final FailureCallback failureCallback,
                                            final long startMS, final int boxId, final BoxOpenRequest.BoxOpenCallback callback, Map<String, Object> eventArgs) {
        // 判断微信是否可用
        if (!WeChatShare.isWeChatAvailable(activity)) {
            // 微信不可用，直接开宝箱
            BoxOpenRequest.requestOpenBox(boxId, eventArgs, callback);
            // Without WeChat there is no share step, so the callback receives the open result
            // directly.
            return;
        }

        // With WeChat the study info service is resolved through ARouter; if it yields null, no
        // share or open request is made.
        final PieceInfo piece = (PieceInfo) ARouter.getInstance().build("/profile/study_info/get").navigation();
        if (piece != null) {
            // The router's reset builds a new eventArgs map carrying the current user's study day
            // count, used instead of this method's eventArgs parameter, and starts the share;
            // canHandle forwards its string to callback.onError and returns false.
            ActionRouter actionRouter = new ActionRouter() {

                @Override
                public void reset() {
                    Map<String, Object> eventArgs = new HashMap<>();
                    eventArgs.put("study_days", piece.getAmount(AppHolder.getInstance().getAccount().getUserId()));
                    openBoxAfterShare(activity, failureCallback, startMS, boxId, callback, eventArgs);
                }

                @Override
                public boolean canHandle(String s) {
                    callback.onError(s);
                    return false;
                }
            };
            piece.setProgress(AppHolder.getInstance().getAccount().getUserId(), actionRouter);
        }
    }

    /**
     * Requests share text for sharetype 4 and routes the response into ShareInfoCallback, which
     * ends in doShare with the same channel and callback.
     */
    public static void requestShareInfo(final Activity activity, final ShareConfig.ShareChannel channel, String text, final WebBridge.ShareCallback callback, Map<String, Object> eventArgs) {
        String day = "";
        if (eventArgs != null && eventArgs.containsKey("study_days")) {
            day = eventArgs.get("study_days").toString();
        }

        // The user profile lookup only gates the request: without a FlowerInfo nothing is sent and
        // the callback is never called.
        FlowerInfo flowerInfo = (FlowerInfo) ARouter.getInstance().build("/profile/user").navigation();
        if (flowerInfo == null) return;

        JSONObject para = new JSONObject();
        try {
            para.put("sharetype", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.requestWithTag("share", "/ugc/daltenix/enshare/text/get", para,
                new ShareInfoCallback(activity, channel, callback));
    }

    /**
     * kAll opens the app's share sheet with an in-app link entry attached; any other channel
     * shares the link straight to that channel through the global share helper.
     */
    static void doShare(Activity activity, ShareConfig.ShareChannel channel, String title, String description, String url, Bitmap thumbnail, String thumbnailUrl, WebBridge.ShareCallback callback) {
        if (channel == ShareConfig.ShareChannel.kAll) {
            ShareInfo shareInfo = new ShareInfo();
            // The in-app entry wraps the link as a /web?url= route with the URL percent-encoded as
            // UTF-8; if encoding throws, the empty ShareInfo created above is serialised instead.
            try {
                shareInfo = new ShareInfo(title, title,
                        AppHolder.getInstance().getAccount().getAvatarUrl(), url, title, "/web?url=" + URLEncoder.encode(url, "utf-8"),
                        description, AppHolder.getInstance().getAccount().getAvatarUrl());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ShareManager manager = new ShareManager(activity);
            manager.setShareContent(title, description, url, thumbnail, thumbnailUrl);
            manager.setJsBridge(new ShareEntry(MessageType.kRendaVelLink, shareInfo.toJson().toString()));
            manager.setCallback(callback);
            manager.showShareSheet("", true);
        } else {
            AppHolder.getInstance().getShareHelper().shareLink(channel, activity,
                    title, description, url, thumbnail, thumbnailUrl, true, null,
                    callback);
        }
    }

    /**
     * Sends the error code and message to the APM log as a JSON string; a JSONException is
     * swallowed, so the event is still logged with whatever fields were set.
     */
    public static void reportOpenFailure(String errorCode, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errerCode", errorCode);
            jsonObject.put("errerMsg", errorMsg);
        } catch (JSONException e) {

        }
        ApmLogger.logEvent("新版成就主页_成就页自动开宝箱失败", "1006", jsonObject.toString());
    }

}
