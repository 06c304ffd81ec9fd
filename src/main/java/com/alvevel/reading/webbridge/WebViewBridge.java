/*
 * Builds one plugin per page, through createPlugin, that is bound to an Activity and a
 * BaseWebView. It registers named JavaScript handlers, each a namespace plus a method, that run
 * native features: WeChat login, achievements, commodity alerts, calendar reminders, payment,
 * group chat messages and user refresh or logout. Each handler answers through the ResultCallback
 * it receives, sometimes only much later. The plugin also intercepts app-specific URL schemes,
 * forwards PushNotifier data into the page, routes share requests to a share helper, and guards
 * camera and image-save actions behind a permission dialog. Handlers read the activity and webView
 * fields that createPlugin sets, and release clears them again.
 */
package com.alvevel.reading.webbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.web.WebBridge;
import cn.cydevex.web.WebBridge.BridgeError;
import cn.cydevex.web.WebBridge.BridgeHandler;
import cn.cydevex.web.WebBridge.ResultCallback;
import cn.cydevex.web.WebBridge.ShareCallback;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewParam;
import cn.cydevex.webview.WebViewPlugin;
import cn.obvalia.talk.ui.web.WebWeixinAuthListenr;
import cn.obvalia.talk.ui.widget.voice.PcmVoiceRecorder;

import com.alvevel.business.app.BaseActivity;
import com.alvevel.business.share.WeChatShare;
import com.alvevel.business.util.config.AppConfig;
import com.alvevel.business.util.mode.AppModeManager;
import com.alvevel.business.widget.dialog.DialogListenerAdapter;
import com.alvevel.business.widget.dialog.OvalPicDialog;
import com.alvevel.commodity.ui.BuyCommodityAlert;
import com.alvevel.media.video.drag.VideoDragBridge;
import com.alvevel.reading.R;
import com.alvevel.reading.perusal.PerusalReporter;
import com.alvevel.reading.app.AppJsBridge;
import com.alvevel.reading.app.homev2.main.MainActivityV2;
import com.alvevel.reading.app.homev2.mine.model.VipActivityInfo;
import com.alvevel.reading.app.homev2.mine.payment.VipPaymentManager;
import com.alvevel.reading.calendar.ReminderInfo;
import com.alvevel.reading.calendar.ReminderHelper;
import com.alvevel.reading.profile.achievement.AchievementManager;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.google.gson.Gson;
import com.obvalia.login.v2.login.config.LoginExperiment;
import com.obvalia.login.thirdparty.WeChatAuthDispatcher;
import com.obvalia.daltenix.WechatFollowHelper;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.media.PermissionHelper;

import app.chat.message.ChatManager;
import app.chat.message.ChatMessage;
import app.chat.message.ChatType;
import app.push.message.PushNotifier;
import app.core.AppGlobals;
import app.share.GradePkShare;
import com.obvalia.login.v2.login.config.GuestWebBridge;
import app.widget.ViewUtils;

import analytics.report.JsonMap;
import com.alvevel.business.share.ShareConfig.ShareChannel;
import app.share.model.ShareData;
import app.growth.commodity.CommodityItem;
import app.growth.commodity.PieceBitmapLoader;
import lib.util.system.notification.NotificationUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 桥接类，主要将 Js 方法注册到 WebView，并用于分发 Native 的各种生命周期事件
 */
public class WebViewBridge implements
        WebViewPlugin,
        PushNotifier.DataListener,
        WebBridge.PerusalReporter {

    /**
     * Set only by createPlugin and nulled by release; handlers, reportNode and URL interception
     * check it, or check isDestroy on it, before using it.
     */
    private Activity activity;
    private BaseWebView webView;
    /**
     * The share helper is created from the activity in createPlugin and nulled in release after
     * its task is cancelled; loadResource and handleMessage skip it when it is null.
     */
    private ReadingShareHelper pageHelper;
    private PaymentController pageStateBridge;
    private ScreenshotHelper activityResultHandler;

    private PcmVoiceRecorder voiceBridge;
    private TvCastHelper navBarBridge;
    /**
     * Holds the listener for the latest WeChat auth request; each outcome clears it, so the page
     * callback is dropped once it has been answered.
     */
    private WebWeixinAuthListenr weixinAuthListener;

    private void registerUtilsHandlers() {
        // utils.isNotificationOpen answers synchronously with the system notification setting,
        // e.g. {isOpen:false} when the user has switched notifications off for the app.
        webView.addJsHandler("utils", "isNotificationOpen", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                boolean enabled = NotificationUtils.isNotificationEnabled(AppContext.getContext());
                JsonMap params = new JsonMap();
                params.put("isOpen", enabled);
                callback.onSuccess(params);
                return true;
            }
        });

        // AppJsBridge registers further handlers directly on the bridge object that getmBridge
        // returns, not through addJsHandler.
        AppJsBridge.register(webView.getmBridge());
    }

    private void attachVideoDrag() {
        new VideoDragBridge().registerVideoHandlers(webView);
    }
    
    private void registerPlaceholderHandlers() {}

    private void registerSocialHandlers() {
        // weixin.requestAuth installs a listener that wraps the page callback on
        // WeChatAuthDispatcher and only then sends the login request, so the reply can never
        // arrive before a listener exists; the page is answered later by that listener, not by
        // handle.
        webView.addJsHandler("weixin", "requestAuth", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                weixinAuthListener = new WebWeixinAuthListenr(new ResultCallback() {
                    @Override
                    public void onSuccess(JsonMap jsonMap) {
                        // The field is cleared before the result is forwarded, so a new request
                        // started from the page's callback is not wiped out afterwards.
                        weixinAuthListener = null;
                        callback.onSuccess(jsonMap);
                    }

                    @Override
                    public void onError(@Nullable BridgeError bridgeError) {
                        weixinAuthListener = null;
                        callback.onError(bridgeError);
                    }
                });

                WeChatAuthDispatcher.setListener(weixinAuthListener);
                WeChatShare.getInstance().sendLoginRequest();
                return true;
            }
        });

        webView.addJsHandler("social", "wechatOfficialAlertView", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                // Casting the activity to FragmentActivity requires the host to be one; this
                // handler never invokes the page callback.
                WechatFollowHelper.showWechatDialogIfNeeded((FragmentActivity) activity, 2);
                return true;
            }
        });
    }

    private void registerAchievementHandlers() {
        webView.addJsHandler("achievement", "check", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                // "location" defaults to 0 when it is absent. Success is sent at once, before the
                // reward-type reply arrives, and onEnter runs later only if the activity has not
                // been destroyed by then.
                int from = message.getIntOr("location", 0);
                AchievementManager.getInstance().requestExpFrom(new AchievementManager.RewardTypeCallback() {
                    @Override
                    public void onRewardType(int rewardType) {
                        if (!BaseActivity.isDestroy(activity)) {
                            AchievementManager.getInstance().onEnter(activity);
                        }
                    }
                }, from);
                callback.onSuccess(null);
                return true;
            }
        });
        webView.addJsHandler("achievement", "buyCommodityShow", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                // A message that yields no JSON object is accepted without any callback. Otherwise
                // the commodity is filled from the JSON and its piece count is looked up by
                // commodity id; success is sent only when the alert is dismissed, so the page can
                // wait for it to close.
                JSONObject json = message.toJson();
                if (json == null) {
                    return true;
                }
                CommodityItem commodity = new CommodityItem();
                commodity.fillFromJsonWithBought(json);
                PieceBitmapLoader decorationFactory = new PieceBitmapLoader();
                BuyCommodityAlert.showAlert(activity, commodity,
                        decorationFactory.getPieceCount(commodity.getCommodityId()), decorationFactory,
                        null, new BuyCommodityAlert.DismissListener() {
                            @Override
                            public void onDismiss() {
                                callback.onSuccess(null);
                            }
                        });
                return true;
            }
        });
    }

    private void registerCalendarHandlers() {
        webView.addJsHandler("common", "addCalendarAlarm", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                // Success is sent even when the message or activity is null, because the callback
                // below is unconditional.
                if (message != null && activity != null) {
                    ReminderInfo reminder = new ReminderInfo();
                    // The name and note fall back to the same fixed reminder text when absent.
                    reminder.setTitle(message.getStringOr("name", "小书提醒"));
                    reminder.setDescription(message.getStringOr("note", "小书提醒"));
                    // startDate and endDate arrive in seconds and are scaled to milliseconds, e.g.
                    // 60 becomes 60000; addAlarm defaults to 5 minutes before the start.
                    reminder.setStartTime(message.getLong("startDate") * 1000);
                    reminder.setEndTime(message.getLong("endDate") * 1000);
                    reminder.setMinutesBefore(message.getIntOr("addAlarm", 5));

                    new ReminderHelper().addReminderWithPermission(activity, reminder);
                }

                callback.onSuccess(null);
                return true;
            }
        });
    }

    private void attachWebExtension() {
        new GradePkShare().registerBridge(webView);
    }

    private void attachLoginBridge() {
        // The guest bridge is attached here only while the guest experiment is enabled.
        if (LoginExperiment.isGuestEnabled()) {
            new GuestWebBridge().bindWebView(webView);
        }
    }

    private void registerLenovoPayHandler() {
        // pay.lenovo reads package_item as a JSON string and maps it with Gson to VipActivityInfo,
        // then hands the page callback to VipPaymentManager, which answers once payment ends. When
        // message or activity is null, no callback is made at all.
        webView.addJsHandler("pay", "lenovo", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                if (message != null && activity != null) {
                    try {
                        Gson gson = new Gson();
                        String json = message.getString("package_item");
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject detail = jsonObject.optJSONObject("package_detail");
                        Object output = detail.get("package_desc_text");
                        // When package_desc_text is an array, it is flattened into one string in
                        // which each item is followed by a space, e.g. ["a","b"] becomes "a b ",
                        // so Gson reads a plain string field.
                        if (output instanceof JSONArray) {
                            JSONArray array = (JSONArray)output;
                            String wrapped = "";
                            int len = array.length();
                            for (int idx = 0; idx < len; ++idx) {
                                wrapped += array.optString(idx) + " ";
                            }

                            // The old value is removed and the joined string put back, replacing
                            // the array inside package_detail before the whole object is
                            // serialized again.
                            detail.remove("package_desc_text");
                            detail.put("package_desc_text", wrapped);
                            jsonObject.put("package_detail", detail);
                        }

                        VipActivityInfo vipActivityInfo = gson.fromJson(jsonObject.toString(),
                                VipActivityInfo.class);
                        // An empty or missing channel gives 0; a non-numeric one makes
                        // Integer.valueOf throw, which lands in the catch below.
                        String channelValue = message.getString("channel");
                        if (!TextUtils.isEmpty(channelValue)) {
                            vipActivityInfo.setChannel(Integer.valueOf(channelValue));
                        } else {
                            vipActivityInfo.setChannel(0);
                        }

                        VipPaymentManager.getInstance().setPayCallback(callback);
                        VipPaymentManager.getInstance().start(activity, vipActivityInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError(null);
                    }
                }

                return true;
            }
        });
    }

    private void attachMiscBridge() {
        new GuestWebBridge().bindWebView(webView);
    }

    private void registerPkHandlers() {
        // pk.sendMessage sends the text to the group chat whose id is classid. Success is reported
        // even when no chat adapter comes back; exceptions, such as a missing field, go to
        // onError(null).
        webView.addJsHandler("pk", "sendMessage", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap message, ResultCallback callback) {
                try {
                    String content = message.getString("message");
                    long roomId = message.getLong("classid");
                    ChatMessage conv = ChatManager.getInstance().getOrCreateAdapter(roomId, ChatType.kGroupChat);
                    if (conv != null) {
                        conv.sendText(content);
                    }
                    callback.onSuccess(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onError(null);
                }

                return true;
            }
        });
    }

    /**
     * Installs TvCastHelper as the web view's JS handler; this does nothing until webView has been
     * set.
     */
    public void initNavigationBridge() {
        if (webView != null) {
            navBarBridge = new TvCastHelper(activity);
            webView.setJsHandler(navBarBridge);
        }
    }

    /**
     * The recorder is passed to setLoadTimeout and is released in release.
     */
    public void initVoiceBridge() {
        if (webView != null) {
            voiceBridge = new PcmVoiceRecorder(activity);
            webView.setLoadTimeout(voiceBridge);
        }
    }

    public void disableDebug() {
        if (webView != null) {
            webView.setEnableDebug(false);
        }
    }

    @Override
    public boolean isEnabled() {
        // True only while an activity is attached and the share helper allows sharing for it.
        return activity != null && pageHelper.canShare(activity);
    }

    @Override
    public String getName() {
        // Returns the stored "app_js_whitelist" value, or a comma-separated pair of host suffixes
        // when nothing is stored.
        return AppGlobals.getStorageManager().getStringOrDefault("app_js_whitelist", ".readapp.example,readapp.example");
    }

    @Override
    public void reportNode(String nodeEvent, long userId, int sectionId, int courseId, String intexId, long startTime) {
        // Node events are forwarded only while an activity is attached, so they are dropped after
        // release.
        if (activity != null) {
            PerusalReporter.reportGameResult(activity, nodeEvent, userId,
                    sectionId, courseId, intexId, startTime);
        }
    }

    @Override
    public void loadResource(JsonMap message, ShareCallback callback, ShareChannel type) {
        // In full-screen mode the share request is ignored and the callback is never invoked.
        if (AppModeManager.getInstance().isFullScreen()) {
            return;
        }

        if (pageHelper != null) {
            pageHelper.handleShare(webView, message, callback, type);
        }
    }

    @Override
    public boolean isReady() {
        // Reads the "upload_audio_md5" config flag, which is false by default.
        return AppConfig.getInstance().getBoolean("upload_audio_md5", false);
    }

    @Override
    public void handleMessage(Serializable message) {
        if (pageHelper != null) {
            pageHelper.share(message);
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // A destroyed or released activity returns false, so the web view handles the URL itself;
        // only three prefix families are consumed, and any other URL also returns false.
        if (BaseActivity.isDestroy(activity)) {
            return false;
        }

        if (url.startsWith("readapp-link://?json=")) {
            try {
                // Adding 5 skips the five characters of "json=". The rest is URL-decoded as UTF-8
                // and parsed, e.g. "?json=%7B%7D" decodes to "{}".
                int idx = url.indexOf("json=") + 5;
                JSONObject json = new JSONObject(URLDecoder.decode(url.substring(idx), "utf-8"));
                ShareData.share(activity, new ShareData().parseJson(json));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The link is consumed even when parsing failed above, so the web view never tries to
            // load this custom scheme.
            return true;
        }

        if (url.startsWith("readapp://readapp.example/applinks?") ||
                    url.startsWith("readapp-phonics://readapp.example/applinks?")) {
            // App deep links are re-dispatched as an ACTION_VIEW intent in a new task. When no
            // activity resolves, the URL is still consumed.
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // ignored
            }

            return true;
        }

        if (url.startsWith("readapp-read://readapp.example/applinks?")) {
            // Reading links are opened inside the app through ShareData.openUri instead of an
            // intent.
            ShareData.openUri(activity, Uri.parse(url));
            return true;
        }

        return false;
    }

    /**
     * Passes the result to the screenshot helper, together with the activity resolved from the web
     * view; this does nothing until initWebView has created the helper.
     */
    public void forwardActivityResult(Intent data, int requestCode) {
        if (activityResultHandler != null) {
            activityResultHandler.onScreenCaptureResult(ViewUtils.getActivity(webView), data, webView, requestCode);
        }
    }

    @Override
    public WebViewBridge createPlugin(Activity context, BaseWebView webView) {
        // Called on one instance to build a fresh one for each page. The fields are set first
        // because every init step below reads them, and initWebView depends on webView being set.
        // Each call also replaces the global WebViewParam listener.
        WebViewBridge provider = new WebViewBridge();
        provider.webView = webView;
        provider.activity = context;
        provider.pageHelper = new ReadingShareHelper(context);
        provider.registerEventListener();
        provider.initPageStateBridge();
        provider.initVoiceBridge();
        provider.disableDebug();
        provider.initWebView();
        provider.initNavigationBridge();

        WebViewParam.setGlobalListener(new WebViewParamInitializer());
        return provider;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {
        // Unsubscribing first stops push data for this page, and nulling activity and webView
        // turns the handlers that check them into no-ops. Helper tasks, the voice recorder and the
        // shared payment manager are then stopped.
        PushNotifier.removeListener(this);

        if (pageStateBridge != null) {
            pageStateBridge.release();
        }

        activity = null;
        webView = null;
        pageHelper.cancelTask();
        pageHelper = null;

        if (activityResultHandler != null) {
            activityResultHandler.cancelTask();
        }

        if (voiceBridge != null) {
            voiceBridge.release();
        }

        VipPaymentManager.getInstance().release();
    }

    /** 初始化 webview */
    public void initWebView() {
        // Handler groups are registered first. Then the screenshot helper is attached, and this
        // instance becomes the JS callback, so share, report and URL calls from the page arrive
        // here.
        if (webView == null) {
            return;
        }

        registerAchievementHandlers();
        attachVideoDrag();
        registerPkHandlers();
        registerUserHandlers();
        registerSocialHandlers();
        attachMiscBridge();
        attachWebExtension();
        attachLoginBridge();
        registerUtilsHandlers();
        registerPlaceholderHandlers();
        registerLenovoPayHandler();
        registerCalendarHandlers();

        activityResultHandler = new ScreenshotHelper();
        activityResultHandler.capture(webView);
        webView.setJsCallback(this);

        // onRequestCamera saves an image and needs storage permission; onCancelCamera takes a
        // photo and needs camera permission. Without the permission, a picture dialog is shown
        // first, and the action runs once that dialog is detached.
        webView.setCameraActionHandler(new BaseWebView.CameraActionHandler() {
            @Override
            public void onRequestCamera() {
                if (PermissionHelper.getInstance().hasStoragePermission(activity)) {
                    webView.saveImage(activity);
                } else {
                    // ask for the storage permission first
                    OvalPicDialog.showPicRes((FragmentActivity) activity, R.drawable.dlg_permission_second_photo,
                            new DialogListenerAdapter() {
                                @Override
                                public void onDialogDetached() {
                                    super.onDialogDetached();
                                    webView.saveImage(activity);
                                }
                            });
                }
            }

            @Override
            public void onCancelCamera() {
                if (PermissionHelper.getInstance().hasCameraPermission(activity)) {
                    webView.takePhoto(activity);
                } else {
                    // ask for the camera permission first
                    OvalPicDialog.showPicRes((FragmentActivity) activity, R.drawable.dlg_permission_second_manycamera,
                            new DialogListenerAdapter() {
                                @Override
                                public void onDialogDetached() {
                                    super.onDialogDetached();
                                    webView.takePhoto(activity);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onData(int dataCode, JSONObject data) {
        // Push data is passed to the page with its code while the web view is attached, and
        // dropped after release.
        if (webView != null) {
            webView.dispatchMessage(dataCode, data);
        }
    }

    /** 注册事件监听 */
    public void registerEventListener() {
        // This instance is passed as both arguments; release removes it again.
        PushNotifier.addListener(this, this);
    }

    public void initPageStateBridge() {
        if (webView != null) {
            // The controller is passed to requestAudioPermission and is released in release.
            pageStateBridge = new PaymentController(activity);
            webView.requestAudioPermission(pageStateBridge);
        }
    }

    public void registerUserHandlers() {
        // user.refresh logs the payload and triggers a profile refresh without ever invoking the
        // page callback.
        webView.addJsHandler("user", "refresh", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, ResultCallback resultCallback) {
                Logger2.log("cccc:user.refresh1:" + jsonMap.toString());
                UserProfileManager.getInstance().refreshProfile();
                return true;
            }
        });

        // user.logout logs out first, then restarts the main screen from the activity that hosts
        // the web view.
        webView.addJsHandler("user", "logout", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap jsonMap, ResultCallback resultCallback) {
                AppGlobals.getLoginManager().logout();
                MainActivityV2.restartForLogout(ViewUtils.getActivity(webView));
                return true;
            }
        });
    }

}
