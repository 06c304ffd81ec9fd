/*
 * Connects a WebView page to native code. A JavaScript interface object receives JSON calls and
 * checks that the current page is a local file or an allowed host. It then dispatches each call on
 * the main thread to a BridgeHandler looked up by "module.method". Handlers answer through a
 * ResultCallback, and BridgeCallback turns each result or error into a call to
 * window.RendavelBridgeWeb.response in the page. Most handlers are closures over this instance and
 * share its state: the WebView weak reference, the activity controller, the audio players and
 * recorder, stored page callbacks, and delegates set through setters. Only
 * utils.getStatusBarHeight exists from construction, so the other handlers must be registered
 * before the page calls them.
 */
package cn.cydevex.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.NetworkStateReceiver;
import com.obvalia.network.RetryRequest;
import com.obvalia.network.UploadRequest;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.DateUtils2;
import com.obvalia.utils.DeviceInfoProvider;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.device.ChannelInfo;
import com.obvalia.utils.media.MediaSaver;
import com.obvalia.utils.media.PermissionHelper;
import com.obvalia.utils.toast.ToastManager;
import account.AccountManager;
import account.AccountService;
import app.analytics.ReportUtils;
import com.alvevel.business.share.ShareConfig;
import analytics.report.AnalyticsReporter;
import analytics.report.BuriedLogger;
import analytics.report.JsonMap;
import analytics.report.LogManager;
import analytics.report.TrackingContext;
import app.router2.Router;
import cn.cydevex.web.listener.WebViewListener;
import cn.obvalia.talk.ui.web.RendavelWebView;
import cn.cydevex.webview.ResourceManager;
import app.image.ImageService;
import app.base.res.R;
import app.util.AppLauncher;
import app.util.ContextUtils;
import app.base.util.MemoryUtils;
import app.util.NavBarUtils;
import app.util.SoundPlayer;
import app.imageconfig.ImageLoaderHolder;
import app.widget.ViewUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WebView与前端的交互核心。
 */
public class WebBridge {
    /**
     * Version name read once by getAppVersion and shared by every instance. It stays null until
     * the first call that finds a version name.
     */
    private static String cachedAppVersion;
    /**
     * -1 means not yet known. getDeviceType stores 1 or 2 once a context is available and keeps
     * returning -1 until then.
     */
    private static int cachedDeviceType = -1;
    /**
     * Static hook applied last in fillHeaderInfoWithCate, so any field it writes replaces the
     * value set before it. Null means nothing is added.
     */
    private static HttpRequest headerInjector;

    /**
     * Adds fields of its own to the header info the bridge hands to pages (fillHeaderInfo).
     */
    public interface HttpRequest {
        /**
         * Receives the header object after the standard fields are filled. A JSONException thrown
         * here is caught by the caller and only printed, so the fields written so far stay in the
         * object.
         */
        void inject(JSONObject header) throws JSONException;
    }
    /**
     * Weak, so the bridge does not keep the view alive. Every handler that needs the view reads it
     * again at call time and must cope with null.
     */
    private final WeakReference<WebView> webViewRef;

    /**
     * JavaScript桥接接口。
     */
    public JsBridgeObject jsBridge;

    /**
     * Main-thread handler. JsBridgeObject.call posts every incoming call here, so handlers,
     * WebView.getUrl and JS evaluation all run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The key is module + "." + method. A later registration under the same key replaces the
     * earlier one, and core.info returns these keys as the list of supported methods. It is a
     * plain HashMap, touched from the main thread by dispatch.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

    /**
     * Notified of every parsed call before its handler runs, including calls whose key has no
     * handler.
     */
    private CallLogListener callLogListener;
    /**
     * Set by pauseAllAudio and consulted by resumeAllAudio, so a resume only restarts playback
     * that pauseAllAudio stopped.
     */
    private boolean paused;
    /**
     * When non-null, the audio.* playback handlers and the pause, resume and stop-all methods pass
     * their work to this object instead of using the built-in players.
     */
    private WebViewListener audioBridge;

    /**
     * Sees the enriched response data of each successful http.post before the page callback gets
     * it. It is only consulted when the call has a callback.
     */
    private ResponseListener responseListener;

    /**
     * Source for core.device. Without it that call answers with a "native not support" error, code
     * -1.
     */
    private DeviceInfoProvider deviceInfoProvider;

    /**
     * Comma-separated host rules read by isTrustedPage on every call. An empty value selects the
     * built-in list.
     */
    public String allowedDomains;

    /**
     * When true, handleRecordUpload computes and sends the recording's MD5 with the upload.
     */
    private boolean md5Enabled;

    /**
     * 创建了一个WebBridge对象。 参数WebView，为注入WebView对象
     *
     * @param webView
     */
    public WebBridge(WebView webView) {
        new ConcurrentHashMap<>();
        paused = false;
        // From here on, pages reach call() through the global name RendavelBridgeAndroid. The name
        // must stay in step with the page scripts.
        webViewRef = new WeakReference<WebView>(webView);
        jsBridge = new JsBridgeObject(this);
        webView.addJavascriptInterface(jsBridge, "RendavelBridgeAndroid");
        // Until registerDefaultHandlers or registerHandler adds more, only
        // utils.getStatusBarHeight answers. Every other key gets an unsupported error.
        registerUtilsHandlers();
    }

    /**
     * 注册BridgeHandler。 参数：module，为h5类目，如http，audio；
     * method，为方法名；bridgeHandler为实现接口的实例
     *
     * @param module
     * @param method
     * @param bridgeHandler
     */
    public void registerHandler(String module, String method,
                                BridgeHandler bridgeHandler) {
        // Example: module "http" and method "post" give the key "http.post". Dispatch rebuilds
        // this same key from a request's module and method fields.
        handlers.put(module + "." + method, bridgeHandler);
    }

    /**
     * Registers every default group. The second int is a string resource id used as the message
     * when microphone permission is denied. Call setActivityController first: the navigator group
     * passes the resolved activity to WebBridgeRegistry.attach while registering.
     */
    public void registerDefaultHandlers(int recordTimeoutCode, int recordPermissionString) {
        // 注册H5缺省调用的Handler
        registerCommonHandlers();
        registerCoreHandlers(false);
        // Navigator handlers are registered with orientation, full-screen and close-button control
        // enabled.
        registerNavigatorDefaults();
        registerAudioHandlers(recordTimeoutCode, recordPermissionString);
        registerAccountDefaults();
        registerLogDefaults();
        registerAchievementHandlers();
        registerPayOrderHandler();
        registerBuyHandler();
        registerPerusalHandlers();
        registerSchemeHandlers();
        registerDownloadHandlers();
    }


    /**
     * Groups that need no recording parameters. registerDefaultHandlers calls this first.
     */
    private void registerCommonHandlers() {
        registerSocialHandlers();
        registerHttpDefaults();
        registerAnalyzeHandlers();
        registerPushHandlers();
        registerEnvHandlers();
        registerWeixinHandlers();
        registerSaveHandlers();
        registerUserTrackHandlers();
        registerSaveMediaHandler();
        registerVideoHandlers();
    }

    private void registerUtilsHandlers(){
        registerHandler("utils", "getStatusBarHeight", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // The status bar height is measured from the WebView's context and answered as
                // {barHeight}. Without a live view, an error is sent and false is returned.
                WebView webView = webViewRef.get();
                if (webView != null) {
                    JsonMap results = new JsonMap();
                    results.put("barHeight", NavBarUtils.getStatusBarHeight(webView.getContext()));
                    callback.onSuccess(results);
                    return true;
                } else {
                    callback.onError(null);
                    return false;
                }
            }
        });
    }

    private void registerVideoHandlers() {
        registerHandler("video", "cast", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                try {
                    // Copies five named fields into a JSON string for videoCastHandler, which
                    // answers through the callback. With no handler set, nothing answers the page.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", params.getObject("url"));
                    jsonObject.put("title", params.getObject("title"));
                    jsonObject.put("closeCurrentPageWhenExit", params.getObject("closeCurrentPageWhenExit"));
                    jsonObject.put("bizEventName", params.getObject("bizEventName"));
                    // bizParams is read from the JSON form of the params with get, which throws
                    // JSONException when the key is missing. The catch below logs that, and the
                    // call gets no answer.
                    jsonObject.put("bizParams", params.toJson().get("bizParams"));

                    if (videoCastHandler != null) {
                        videoCastHandler.cast(jsonObject.toString(),callback);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger2.log(" exception ex: " + ex.getMessage().toString());
                }

                return true;
            }
        });
    }

    public void registerNavigatorDefaults() {
        registerNavigatorHandlers(false);
    }

    /**
     * @param forbidComponentNaviation @ 为true，表示将禁掉 orientationSetting, setFullScreen,
     *                                 setCloseButtonStatus
     */
    public void registerNavigatorHandlers(boolean forbidComponentNaviation) {
        registerHandler("navigator", "open", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Routing needs an activity. A null activity returns false, which the dispatcher
                // reports as unsupported.
                Activity activity = resolveActivity(activityController);
                if (activity == null) {
                    return false;
                }

                String url = params.getString("url");
                String fallback = params.getString("fallback");
                boolean closeCurrent = false;
                // A missing closeCurrent leaves it false. Only a present key is read as a boolean.
                if (params.getObject("closeCurrent") != null) {
                    closeCurrent = params.getBoolean("closeCurrent");
                }
                // The page callback travels to the router inside args under the key "callback".
                JsonMap args = new JsonMap();
                args.put("callback", callback);
                boolean open = Router.getInstance().navigate(activity, url, args);
                if (!open && fallback != null) {
                    if (fallback.startsWith("http:") || fallback.startsWith("https:")) {
                        try {
                            fallback = "/web?url=" + URLEncoder.encode(fallback, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    open = Router.getInstance().openUrl(activity, fallback);
                    // With closeCurrent, the current activity finishes whether or not the fallback
                    // opened.
                    if (closeCurrent) {
                        activity.finish();
                    }
                    return open;
                }
                if (closeCurrent) {
                    activity.finish();
                }
                // A false result makes the dispatcher report the call as unsupported.
                return open;
            }
        });
        // This runs at registration time, not per call. The activity passed is whatever
        // resolveActivity finds now, which is null if setActivityController was not called before
        // this method.
        WebBridgeRegistry.attach(resolveActivity(activityController),this);
        registerHandler("navigator", "close", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap args, ResultCallback callback) {
                // The answer is sent before closing, while the page still exists. A BackHandler,
                // when set, replaces finishing the activity.
                callback.onSuccess(null);
                if (backHandler == null) {
                    Activity activity = resolveActivity(activityController);
                    if (activity == null) {
                        return false;
                    }
                    activity.finish();
                } else {
                    backHandler.onClose();
                }
                return true;
            }
        });

        registerHandler("navigator", "enableBack", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Stored in the public backEnabled field for the hosting screen to read. No answer
                // is sent.
                backEnabled = params.getBoolean("enable");
                return true;
            }
        });

        registerHandler("navigator", "onBackground", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Kept for later background notifications. Each call replaces the stored callback,
                // and nothing is answered now.
                backgroundCallback = callback;
                return true;
            }
        });

        registerHandler("navigator", "onForeground", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Same pattern as onBackground: the latest callback replaces any earlier one.
                foregroundCallback = callback;
                return true;
            }
        });

        registerHandler("navigator", "onBackPressed", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Same pattern: only the most recent page callback for back presses is kept.
                backPressedCallback = callback;
                return true;
            }
        });

        registerHandler("navigator", "back", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                if (backHandler == null) {
                    // Without a BackHandler, activityController must be set, because finish2 is
                    // called on it directly.
                    activityController.finish2();
                } else {
                    backHandler.onBack();
                }
                return true;
            }
        });

        registerHandler("navigator", "screenOn", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                Activity activity = ViewUtils.getActivity(webViewRef.get());
                if (ContextUtils.isActivityInvalid(activity)) {
                    return false;
                }
                // Only screen_on equal to 1 keeps the screen on. Any other value, including a
                // missing one read as an int, clears the flag.
                if (params.getInt("screen_on") == 1) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                return true;
            }
        });

        registerHandler("navigator", "setCustomRightBarButtons", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Ignored unless buttonImgs is a list and a RightBarButtonHandler is set. The
                // handler answers the page, and when it is skipped the page gets no answer.
                if (params.getObject("buttonImgs") instanceof List && rightBarButtonHandler != null) {
                    rightBarButtonHandler.setRightBarButtons((List<String>) params.getObject("buttonImgs"), callback);
                }
                return true;
            }
        });

        // These three act on activityController directly, so it must be set before the page calls
        // them.
        if (!forbidComponentNaviation) {
            registerHandler("navigator", "orientationSetting", new BridgeHandler() {
                @Override
                public boolean handle(JsonMap params, ResultCallback callback) {
                    // A missing set_orientation becomes the string "0", because the int default is
                    // converted to text.
                    String set_orientation = String.valueOf(params.getIntOr(
                            "set_orientation", 0));
                    activityController.setOrientation(set_orientation);
                    callback.onSuccess(new JsonMap());
                    return true;
                }
            });

            registerHandler("navigator", "setFullScreen", new BridgeHandler() {
                @Override
                public boolean handle(JsonMap params, ResultCallback callback) {
                    int set_fullscreen = params.getInt("set_fullscreen");
                    activityController.setFullScreen(set_fullscreen);
                    callback.onSuccess(new JsonMap());
                    return true;
                }
            });

            registerHandler("navigator", "setCloseButtonStatus", new BridgeHandler() {
                @Override
                public boolean handle(JsonMap params, ResultCallback callback) {
                    // A missing set_close_status defaults to 1 before it reaches the controller.
                    int closeStatus = params.getIntOr("set_close_status", 1);
                    activityController.setCloseButtonVisibility(closeStatus);
                    callback.onSuccess(new JsonMap());
                    return true;
                }
            });
        }
    }

    /**
     * A controller implemented by an Activity is used as is, and one implemented by a View yields
     * the activity hosting that view. Null or any other implementation yields null, which the
     * handlers treat as "cannot act" and return false.
     */
    private Activity resolveActivity(ActivityController controller) {
        if (controller == null) {
            return null;
        }
        if (controller instanceof Activity) {
            return (Activity) controller;
        }
        if (controller instanceof View) {
            return ViewUtils.getActivity((View) controller);
        }
        return null;
    }

    private void registerAccountDefaults() {
        registerAccountHandlers(false);
    }

    /**
     * 账号关联
     */
    private void registerAccountHandlers(boolean forbidLogin) {
        // account.updatePhone is served by LoginHandler, which receives this bridge and the
        // forbidLogin flag.
        registerHandler(
                "account",
                "updatePhone",
                new LoginHandler(WebBridge.this, forbidLogin)
        );
        registerHandler("account", "userInfo", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                // The stored account record is a JSON string and is answered as a map. Without an
                // account nothing is answered. A record that is not valid JSON answers
                // onError(null).
                AccountService account = (AccountService) AppConfig.getAccount();
                if (account != null) {
                    try {
                        JSONObject nickname = new JSONObject(account.getRecord());
                        JsonMap jsonMap = JsonMap.fromJson(nickname);
                        callback.onSuccess(jsonMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(null);
                    }
                }
                return true;
            }
        });
    }

    private void registerLogDefaults() {
        registerLogHandlers(false);
    }

    private void registerLogHandlers(boolean forbidLogHandlers) {
        registerHandler("log", "debug", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                // log.debug and log.error send module and msg to different AnalyticsReporter
                // methods, and both always answer with an empty success.
                AnalyticsReporter.reportMessage(params.getString("module"),
                        params.getString("msg"));
                callback.onSuccess(null);
                return true;
            }
        });

        registerHandler("log", "error", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                AnalyticsReporter.reportLogEntry(params.getString("module"),
                        params.getString("msg"));
                callback.onSuccess(null);
                return true;
            }
        });

        registerHandler("log", "behavior", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                try {
                    // The event name and param object come from the JSON form of the params. A
                    // failure here is only printed, and the page still gets success.
                    AnalyticsReporter.reportCustomEvent(params.toJson().optString("name"),
                            JsonMap.fromJson(params.toJson().optJSONObject("param")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                callback.onSuccess(null);
                return true;
            }
        });

        registerHandler("log", "common", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                // logType picks a channel from LogManager and subType is passed to it. A null
                // channel drops the entry, but the call still succeeds.
                int channel = params.getInt("logType");
                int subType = params.getInt("subType");
                String content = params.toJson().optString("param");

                BuriedLogger log = LogManager.getInstance().getOrCreateChannel(channel);
                if (log != null) {
                    log.logSimple(subType, content);
                }
                callback.onSuccess(null);
                return true;
            }
        });
    }

    private void registerAnalyzeHandlers() {
        registerHandler("analyze", "event", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {

                String reportEvent = params.getString("event");
                String tag = params.getString("tag");
                Object args = params.getObject("params");

                try {
                    // A params map is forwarded together with the event and tag. Any other value
                    // sends only event and tag. Failures are logged, and the page gets success
                    // either way.
                    if (args != null && args instanceof Map) {
                        ReportUtils.reportWithParams(AppContext.getContext(), reportEvent, tag, (Map<String, String>) args);
                    } else {
                        ReportUtils.reportTagged(AppContext.getContext(), reportEvent, tag);
                    }
                } catch (Exception ex) {
                    Logger2.log(ex.getMessage());
                }
                callback.onSuccess(null);


                return true;
            }
        });
    }

    /**
     * Receives perusal.report. While it is unset, the call is accepted and dropped.
     */
    private PerusalReporter perusalReporter;

    private void registerPerusalHandlers() {
        registerHandler("perusal", "report", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                // Defaults: nodeid 0, delaysec 1, answerid 0, subjectSum 0. The page is never
                // answered by this handler.
                long nodeId = params.getLongOr("nodeid", 0);
                String method = params.getString("context");
                int openSec = params.getIntOr("delaysec", 1);
                long answerid = params.getLongOr("answerid", 0);
                int subjectSum = params.getIntOr("subjectSum", 0);
                String totalTime = params.getString("totalTime");
                if (perusalReporter != null) {
                    perusalReporter.reportNode(method, nodeId, openSec, subjectSum, totalTime, answerid);
                }
                return true;
            }
        });
    }

    private OrderHandler orderHandler;


    private void registerPayOrderHandler() {
        registerHandler("business", "payOrder", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                // Empty params, or no payment delegate at all, return false, so the dispatcher
                // answers unsupported.
                if (map == null || map.getValues().isEmpty()) {
                    return false;
                }

                if (orderHandler == null && paymentHandler == null) {
                    return false;
                }

                String saleOrderId = map.getString("saleorderid");
                String hb_fq_num = map.getString("hb_fq_num");
                int paytype = map.getInt("paytype");
                int amount = map.getInt("amount");
                int paymethod = map.getInt("paymethod");
                int channel = map.getInt("channel");
                String paycontext = map.getString("paycontext");

                // When both orderHandler and paymentHandler are set, both receive this order and
                // both report to the same page callback.
                if (orderHandler != null) {
                    startOrder(callback, saleOrderId, paytype, amount, paymethod, channel, paycontext, orderHandler);
                }

                if (paymentHandler != null) {
                    PaymentOrder order = new PaymentOrder(paymethod, channel, paytype, amount, paycontext, saleOrderId, hb_fq_num);
                    startPayment(callback, order, paymentHandler);
                }

                return true;
            }
        });
    }

    private PaymentHandler paymentHandler;

    private void registerBuyHandler() {
        registerHandler("business", "buy", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                if (map == null || map.getValues().isEmpty()) {
                    return false;
                }

                if (orderHandler == null && paymentHandler == null) {
                    return false;
                }

                // Same flow as payOrder, except no sale order id is read. An empty string is
                // passed in its place.
                String hb_fq_num = map.getString("hb_fq_num");
                int paytype = map.getInt("paytype");
                int amount = map.getInt("amount");
                int paymethod = map.getInt("paymethod");
                int channel = map.getInt("channel");
                String paycontext = map.getString("paycontext");

                if (orderHandler != null) {
                    startOrder(callback, "", paytype, amount, paymethod, channel, paycontext, orderHandler);
                }

                if (paymentHandler != null) {
                    PaymentOrder order = new PaymentOrder(paymethod, channel, paytype, amount, paycontext, "", hb_fq_num);
                    startPayment(callback, order, paymentHandler);
                }

                return true;
            }
        });
    }

    public interface AchievementHandler {
        void checkAchievement(int type);
    }

    private AchievementHandler achievementHandler;

    private void registerAchievementHandlers() {
        registerHandler("achievement", "check", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                // location defaults to 0. The page always gets success, whether or not an
                // AchievementHandler is set.
                int type = map.getIntOr("location", 0);
                if (achievementHandler != null) {
                    achievementHandler.checkAchievement(type);
                }
                callback.onSuccess(null);
                return true;
            }
        });
    }

    public void setVideoCastHandler(VideoCastHandler videoCastHandler) {
        this.videoCastHandler = videoCastHandler;
    }

    public interface VideoCastHandler {
        public void cast(String path, ResultCallback callback);
    }

    /**
     * Package-private. While it is null, video.cast builds its JSON but sends nothing and answers
     * nothing.
     */
    VideoCastHandler videoCastHandler;

    public interface PerusalReporter {
        void reportNode(String type, long nodeid, int openSec, int subjectSum, String totlaTime, long answerid);
    }

    /**
     * startPayment installs the callback through setCallback and then passes the whole order
     * object to createOrder.
     */
    public interface PaymentHandler {
        void setCallback(PaymentCallback callback);
        void createOrder(PaymentRequest order);
    }

    /**
     * startOrder installs the callback through setCallback and then calls createOrder with the
     * separate order fields.
     */
    public interface OrderHandler {
        void setCallback(PaymentCallback callback);

        void createOrder(int paytype, int paymethod, int paymentgroup, int amount, String productDescription, String orderid);
    }

    /**
     * onCancel answers the page with an empty success. onResult carries a message and is mapped by
     * startOrder and startPayment.
     */
    public interface PaymentCallback {
        void onResult(boolean success, String msg);
        void onCancel();
    }

    public interface ShareHandler{
        void setShareMode(boolean shareStarted);
        void share(JsonMap jsonMap, ShareCallback shareCallback, ShareConfig.ShareChannel channel);
    }

    private ShareHandler shareHandler;

    private void registerSocialHandlers() {
        registerHandler("social", "share", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  final ResultCallback callback) {
                // Every share call sets this flag before anything else, so the non-prompt branch
                // always passes true to setShareMode.
                shareStarted = true;
                if (params.getBoolean("prompt")) {
                    ShareCallback shareCallback = new ShareCallback() {
                        @Override
                        public void onShareStart(ShareConfig.ShareChannel channel) {

                        }

                        @Override
                        public void onShareResult(boolean success, ShareConfig.ShareChannel channel) {
                            // Success answers {channel: code of the chosen channel}. Failure
                            // answers error code 1.
                            if (success) {
                                JsonMap jsonMap = new JsonMap();
                                jsonMap.put("channel", channel.getCode());
                                callback.onSuccess(jsonMap);
                            } else {
                                callback.onError(new BridgeError("social", "share failure", 1));
                            }
                        }
                    };
                    // channel defaults to the code of kAll. shareHandler must be set, because it
                    // is called without a null check.
                    ShareConfig.ShareChannel channel = ShareConfig.ShareChannel.fromCode(params.getIntOr("channel", ShareConfig.ShareChannel.kAll.getCode()));
                    shareHandler.share(params, shareCallback, channel);
                } else {
                    shareHandler.setShareMode(shareStarted);
                    callback.onSuccess(null);
                }
                return true;
            }
        });
    }

    /**
     * Public flag set by social.share. Nothing in this class resets it.
     */
    public boolean shareStarted = false;

    /**
     * Keyed by msgtype. A second push.listen for the same type replaces the stored callback.
     */
    public SparseArray<ResultCallback> pushCallbacks = new SparseArray<>();

    private void registerPushHandlers() {
        registerHandler("push", "listen", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                int msgType = params.getInt("msgtype");
                pushCallbacks.put(msgType, callback);
                return true;
            }
        });
    }

    private void registerEnvHandlers() {
        registerHandler("env", "checkAppInstall", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                Activity activity = resolveActivity(activityController);
                if (activity == null) {
                    return false;
                }
                JsonMap result = new JsonMap();
                String app = params.getString("app");
                // Only "weixin" and "weibo" are recognised. Any other app name answers installed
                // false.
                switch (app) {
                    case "weixin":
                        result.put("installed", isWeixinInstalled(activity));
                        break;
                    case "weibo":
                        result.put("installed", isWeiboInstalled(activity));
                        break;
                    default:
                        result.put("installed", Boolean.FALSE);
                        break;
                }
                callback.onSuccess(result);
                return true;
            }
        });

        registerHandler("env", "openApp", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                Activity activity = resolveActivity(activityController);
                if (activity == null) {
                    return false;
                }
                String app = params.getString("app");
                // Unknown app names answer error code 2, and a failed launch answers code 1.
                switch (app) {
                    case "weixin":
                        if (launchWeixin(activity)) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(new BridgeError("env", "open app fail", 1));
                        }
                        break;
                    case "weibo":
                        if (launchWeibo(activity)) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(new BridgeError("env", "open app fail", 1));
                        }
                        break;
                    default:
                        callback.onError(new BridgeError("env", "unsupport app", 2));
                        break;
                }
                return true;
            }
        });

        registerHandler("env", "getLaneName", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                if (callback != null) {
                    if (AppContext.getContext() != null) {
                        // The lane name is returned only when key_current_env equals 2, with a
                        // missing key counting as 1. Otherwise lane is an empty string.
                        String lane = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                                .getInt("key_current_env", 1) == 2
                                ? PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
                                .getString("key_current_lane_name", "") : "";
                        JsonMap result = new JsonMap();
                        result.put("lane", lane);
                        callback.onSuccess(result);
                    } else {
                        callback.onError(new BridgeError("env", "context == null", -1));
                    }
                }
                return true;
            }
        });
    }

    private void registerUserTrackHandlers() {
        registerHandler("userTrack", "batchLog", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                // A missing data array counts as nothing to log and answers success.
                JSONArray array = map.toJson().optJSONArray("data");
                if (array == null) {
                    callback.onSuccess(null);
                    return true;
                }
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Each element is re-parsed from its string form, so entries may be
                        // objects or JSON text. The first element that fails stops the loop with
                        // error code 1, after the earlier entries were already forwarded.
                        JSONObject jsonObject = new JSONObject(array.get(i).toString());
                        int logType = jsonObject.optInt("logtype");
                        String content = jsonObject.optString("content");
                        ReportUtils.forwardCustom(logType, content);
                    } catch (Exception ex) {
                        callback.onError(new BridgeError("userTrack", "batchLog", 1));
                        return true;
                    }
                }

                callback.onSuccess(null);
                return true;
            }
        });

        registerHandler("userTrack", "baseInfo", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                // Writes six tracking sections into the incoming params map and answers with that
                // same map. Keys the page sent come back with them, and a page key with one of
                // these names is overwritten.
                map.put("identifier", TrackingContext.getInstance().getIdentifierJson());
                map.put("app", TrackingContext.getInstance().getAppJson());
                map.put("device", TrackingContext.getInstance().getPlatformJson());
                map.put("network", TrackingContext.getInstance().getNetworkJson());
                map.put("location", TrackingContext.getInstance().getLocationJson());
                map.put("session", TrackingContext.getInstance().getSessionJson());
                callback.onSuccess(map);
                return true;
            }
        });
    }

    private void registerWeixinHandlers() {
        registerHandler("weixin", "bind", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Error code 3 carries the login error message and code 2 means authorisation
                // failed. Success answers with no data.
                WebLoginBase.AuthCallback.login(new WebLoginBase.AuthCallback() {
                    @Override
                    public void onError(String msg) {
                        callback.onError(new BridgeError("weixin", msg, 3));
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onFail() {
                        callback.onError(new BridgeError("weixin", "auth fail", 2));
                    }
                });

                return true;
            }
        });

        registerHandler("weixin", "openScanQRCode", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                openWeixinScanner();
                return false;
            }
        });
    }

    private void registerSchemeHandlers() {
        registerHandler("scheme", "open", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                // Any URI scheme is accepted. The intent must resolve to an installed app,
                // otherwise error code 2 is answered.
                String url = map.getString("url");
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Activity activity = ViewUtils.getActivity(webViewRef.get());
                if (activity == null) {
                    return false;
                }

                if (intent.resolveActivityInfo(activity.getPackageManager(), 131072) != null) {
                    activity.startActivity(intent);
                    callback.onSuccess(new JsonMap());
                    return true;
                } else {
                    callback.onError(new BridgeError("scheme", "没有安装APP", 2));
                    return false;
                }
            }
        });
    }

    private void registerDownloadHandlers() {
        registerHandler("download", "downloadResource", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                if (map != null) {
                    String url = map.getString("url");
                    // type is read, but the request is the same for every value. amount 1 selects
                    // the single-result path in downloadResource.
                    map.getInt("type");
                    downloadResource(url, callback, 1, null, null);
                }
                return true;
            }
        });

        registerHandler("download", "downloadResources", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                if (map != null) {
                    // A missing urls array answers error code 1 and returns false.
                    JSONArray jsonArray = map.toJson().optJSONArray("urls");
                    if (jsonArray == null) {
                        Logger2.log("get url json array is null");
                        callback.onError(new BridgeError("download", "downloadResources", 1));
                        return false;
                    }
                    // Duplicate urls collapse into one key, so amount counts distinct urls. For
                    // example, [a, b, a] gives amount 2. Each value starts empty and is later
                    // replaced by "code~_~detail".
                    ConcurrentHashMap<String, String> retMap = new ConcurrentHashMap<>();
                    int amount = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String url = object.optString("url");
                            if (retMap.containsKey(url)) {
                                continue;
                            }
                            retMap.put(url, "");
                            amount += 1;
                        } catch (Exception ex) {
                            Logger2.log("get url json array error");
                            callback.onError(new BridgeError("download", "downloadResources", 1));
                            return false;
                        }
                    }
                    // Downloads start only after every url is collected, so amount is final before
                    // the first completion arrives. An empty array starts nothing and sends no
                    // answer.
                    Iterator iterator = retMap.entrySet().iterator();
                    // Counter of finished downloads shared by this batch. reportDownloadProgress
                    // advances it.
                    AtomicInteger current = new AtomicInteger();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                        String url = entry.getKey();
                        downloadResource(url, callback, amount, retMap, current);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Downloads one url through ResourceManager, initialising it on first use. With amount 1 the
     * outcome goes straight to the page as a success, carrying url and localUrl or code and msg.
     * Otherwise the outcome is stored in retMap and counted by reportDownloadProgress. An empty
     * url starts nothing and produces no callback.
     */
    private void downloadResource(String url, ResultCallback callback, int amount, ConcurrentHashMap<String, String> retMap,
                                  AtomicInteger current) {
        Logger2.log("downLoadHandle url " + url + "count " + amount);

        if (!TextUtils.isEmpty(url)) {
            if (ResourceManager.getInstance() == null) {
                ResourceManager.init(AppLauncher.getAppContext(), null);
            }
            ResourceManager.getInstance().downloadResource(url, new ResourceManager.DownloadListener2() {
                @Override
                public void onSuccess(boolean fromCache, String url, String localUrl) {
                    Logger2.log("onSuccess");
                    if (amount == 1) {
                        JsonMap result = new JsonMap();
                        result.put("url", url);
                        result.put("localUrl", localUrl);
                        Logger2.log("mwt==downloadResource::onSuccess:" + result.toString() + " " + fromCache);
                        callback.onSuccess(result);
                    } else {
                        Logger2.log("url:" + url + "0~_~" + localUrl);

                        // Example: local path /d/x is stored as "0~_~/d/x". reportDownloadProgress
                        // splits on ~_~ and treats a leading "0" as success.
                        retMap.put(url, "0~_~" + localUrl);
                        reportDownloadProgress(callback, amount, retMap, current);
                    }
                }

                @Override
                public void onFailure(String url, int code, String msg) {
                    Logger2.log("onFail");
                    if (amount == 1) {
                        JsonMap result = new JsonMap();
                        result.put("code", code);
                        result.put("msg", msg);
                        Logger2.log("mwt==downloadResource::onFail:" + result.toString());
                        callback.onSuccess(result);
                    } else {
                        Logger2.log("error code: " + code + "~_~" + msg + " url " + url);
                        // A failure is stored as, for example, "404~_~not found", so the code
                        // becomes the first split part.
                        retMap.put(url, code + "~_~" + msg);
                        reportDownloadProgress(callback, amount, retMap, current);
                    }
                }
            });
        }
    }

    private void registerSaveMediaHandler() {
        registerHandler("downloadMedia", "saveMedia", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                // Missing params or a gone WebView end the call without an answer.
                if (map == null) {
                    return true;
                }

                String url = map.getString("url");
                WebView webView = webViewRef.get();
                if (webView != null) {
                    // Storage permission is asked for only when it is missing. A denial answers
                    // error code 1.
                    if (!PermissionHelper.getInstance().hasStoragePermission(webView.getContext())) {
                        PermissionHelper.getInstance().requestStoragePermission(ContextUtils.getActivity(webView.getContext()),
                                new PermissionHelper.PermissionGrantListener() {
                                    @Override
                                    public void onResult(boolean granted) {
                                        if (granted) {
                                            downloadAndSave(url, callback);
                                        } else {
                                            callback.onError(new BridgeError("downloadMedia", "没有读写权限，保存材失败！", 1));
                                        }
                                    }
                                });
                    } else {
                        downloadAndSave(url, callback);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Installs the result callback on the delegate before createOrder, so a result reported during
     * createOrder already has somewhere to go. onResult answers through onError with code 2 when
     * success is true and 1 otherwise, or shows a toast when there is no page callback. onCancel
     * answers success.
     */
    private void startOrder(final ResultCallback callback, String orderId, int paytype, int amount, int paymethod, int channel, String productDescription, OrderHandler orderHandler) {
        orderHandler.setCallback(new PaymentCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (callback != null) {
                    int error = success ? 2 : 1;
                    callback.onError(new BridgeError("business", msg, error));
                } else {
                    ToastManager.showLong(msg);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
        orderHandler.createOrder(paymethod, channel, paytype, amount, productDescription, orderId);
    }

    /**
     * Same result mapping as startOrder for the PaymentHandler path, which receives the whole
     * order object instead of separate fields.
     */
    private void startPayment(final ResultCallback callback, PaymentOrder order, PaymentHandler paymentHandler) {
        paymentHandler.setCallback(new PaymentCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                if (callback != null) {
                    int error = success ? 2 : 1;
                    callback.onError(new BridgeError("business", msg, error));
                } else {
                    ToastManager.showLong(msg);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
        paymentHandler.createOrder(order);
    }

    /**
     * Downloads to the download directory under buildFileName(url) and then re-saves the file by
     * content type. Image types are decoded and saved with ".jpg" appended, and video types with
     * ".mp4". Other types are downloaded but not re-saved, and still answer success. An exception
     * while saving, including one from a missing content type, answers onError(null).
     */
    private void downloadAndSave(String url, final ResultCallback callback) {
        String path = StorageManager.getInstance().getDownloadDir() + buildFileName(url);
        HttpClient client = HttpClient.getInstance(AppContext.getContext());
        DownloadTask downloadTask = new DownloadTask(url, client, path, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    try {
                        if (result.contentType.contains("image")) {     //保存图片
                            MediaSaver.instance.saveImage(BitmapFactory.decodeFile(task.response.filePath), buildFileName(url) + ".jpg");
                        } else if (task.response.contentType.contains("video")) {
                            MediaSaver.instance.saveVideo(new File(task.response.filePath), buildFileName(url) + ".mp4");
                        }
                        callback.onSuccess(null);
                    } catch (Exception ex) {
                        callback.onError(null);
                    }
                } else {
                    Logger2.log("onFail");
                    callback.onError(new BridgeError("downloadMedia", "download matearial", 2));

                }
            }
        }, true);
        downloadTask.execute();
    }

    private String buildFileName(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }

        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() == 0) {
            return url;
        }
        String path = uri.getPath();
        StringBuilder builder = new StringBuilder();
        String prefix = CharUtils.md5(path);
        builder.append(prefix.substring(0, Math.min(10, prefix.length())));
        for (int i = 0, s = paths.size(); i < s; ++i) {
            builder.append('_');
            builder.append(paths.get(i));
        }
        return builder.toString();
    }

    private void registerHttpDefaults() {
        // Registers http.post with no URL listener.
        registerHttpHandlers(null);
    }

    public interface UrlListener {
        /**
         * Sees each http.post target URL before the request is built.
         */
        void onUrl(String url);
    }

    /**
     * http.post sends param as the JSON body through RetryRequest, with a trace header and the
     * page URL as Referer. It answers with the server data enriched by timing and trace fields. On
     * failure it answers an error whose detail holds the error code, trace, headers, HTTP status,
     * parsed body and message.
     */
    private void registerHttpHandlers(final UrlListener urlListener) {
        registerHandler("http", "post", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  final ResultCallback callback) {
                Logger2.log("handle post");

                final String requestId;
                final long bridgeRequestTime;
                final long requestTime;
                String url = params.getString("url");
                // retryCount is read as a required int. timeout defaults to 15 when absent.
                int retryCount = params.getInt("retryCount");
                int maxTimeout = params.getIntOr("timeout", 15);
                // bridgeRequestTime is the page's own timestamp and is echoed back unchanged, or 0
                // when it was not sent. requestTime is native time when the handler ran.
                bridgeRequestTime = params.getLongOr("bridgeRequestTime", 0);
                requestTime = System.currentTimeMillis();
                // param is expected to be a JSON object. When it is absent, an empty JSON body is
                // sent.
                Map<String, Object> args = (Map<String, Object>) params
                        .getObject("param");

                if (urlListener != null) {
                    urlListener.onUrl(url);
                }
                WebView webView = webViewRef.get();
                LinkedHashMap<String, String> header = new LinkedHashMap<>();
                // A random UUID plus the current millis, for example "<uuid>-1234". It is sent as
                // pfl-trace-id and echoed back in traceinfo, so the page can match its request to
                // server logs.
                requestId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
                header.put("pfl-trace-id", requestId);
                if (webView != null) {
                    // Referer is added only while the WebView is alive. The header map keeps
                    // insertion order.
                    header.put("Referer", webView.getUrl());
                }
                Logger2.log("url " + url + " retryCount: " + retryCount
                        + " timeout:" + maxTimeout);
                RetryRequest.Builder builder = new RetryRequest.Builder();
                builder.setUrl(url);
                builder.setClient(HttpClient.requireInstance());
                builder.setParams(args == null ? new JSONObject() : JsonMap.toJsonObject(args));
                builder.setMaxRetries(maxTimeout);
                builder.setRetryTimes(retryCount);
                builder.setHeaders(header);
                builder.setCallback(new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(final HttpTask task) {
                        // traceinfo pairs the client trace id with the server's weldalor-trace-id
                        // header. Failures while building it are ignored, so the answer still goes
                        // out.
                        JSONObject traceinfo = new JSONObject();
                        try {
                            traceinfo.put("pfl-trace-id", requestId);
                            traceinfo.put("weldalor-trace-id", task.response.headers.get("weldalor-trace-id"));
                        } catch (Exception ex) {

                        }
                        long callbackTime = System.currentTimeMillis();
                        if (task.response.success) {
                            if (callback != null) {
                                try {
                                    // These fields are written into the server data object itself,
                                    // so responseListener sees them too. A failure part-way keeps
                                    // the fields already written.
                                    task.response.data.put("bridgeRequestTime", bridgeRequestTime);
                                    task.response.data.put("requestTime", requestTime);
                                    task.response.data.put("callbackTime", callbackTime);
                                    task.response.data.put("traceinfo", traceinfo);
                                    if (task.response.headers != null && task.response.headers.names().size() > 0) {
                                        JSONObject headers = new JSONObject();
                                        for (String name : task.response.headers.names()) {
                                            headers.put(name, task.response.headers.get(name));
                                        }
                                        task.response.data.put("headers", headers);
                                    }
                                } catch (Exception ex) {

                                }
                                if (responseListener != null) {
                                    responseListener.onResponse(task.getUrl(), task.response.data);
                                }
                                // The conversion happens after enrichment, so the page receives
                                // the added fields.
                                JsonMap result = JsonMap.fromJson(task.response.data);
                                Logger2.log("result: " + result.toString());
                                callback.onSuccess(result);
                            }

                        } else {
                            // Error detail object. The parsed body is included only when the raw
                            // body text is non-empty.
                            JSONObject error = new JSONObject();
                            try {
                                error.put("code", task.response.errorCode);
                                error.put("traceinfo", traceinfo);
                                if (task.response.headers != null && task.response.headers.names().size() > 0) {
                                    JSONObject headers = new JSONObject();
                                    for (String name : task.response.headers.names()) {
                                        headers.put(name, task.response.headers.get(name));
                                    }
                                    error.put("headers", headers);
                                }
                                error.put("httpCode", task.response.statusCode);
                                if (!TextUtils.isEmpty(task.response.body)) {
                                    error.put("response", task.response.json);
                                }
                                error.put("msg", task.response.getErrorMessage());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Logger2.log("post error");
                            if (callback != null) {
                                // Timings go into extra, which BridgeError.toJson copies to the
                                // top level of the error object next to domain, code, msg and
                                // detail. The error code is 2.
                                Map<String, Object> extra = new HashMap<>();
                                extra.put("bridgeRequestTime", bridgeRequestTime);
                                extra.put("requestTime", requestTime);
                                extra.put("callbackTime", callbackTime);
                                callback.onError(new BridgeError("http",
                                        task.response.getErrorMessage(), error, extra, 2));
                            }
                        }
                    }
                });
                // Starts the request. The handler returns at once, and the answer comes later from
                // the listener.
                builder.build().execute();
                return true;
            }
        });
    }

    /**
     * Stored by navigator.onBackground. It stays null until the page registers.
     */
    public ResultCallback backgroundCallback;

    /**
     * Stored by navigator.onForeground. It stays null until the page registers.
     */
    public ResultCallback foregroundCallback;

    /**
     * Stored by navigator.onBackPressed. It stays null until the page registers.
     */
    public ResultCallback backPressedCallback;

    public void setUseMd5(boolean useMd5) {
        this.md5Enabled = useMd5;
    }

    private void registerAudioHandlers(int recordTimeoutCode,
                                       final int micPermissionDeneyMsg) {
        registerHandler("audio", "registerRecordTimeout",
                new BridgeHandler() {
                    @Override
                    public boolean handle(JsonMap params,
                                          ResultCallback callback) {
                        // Stores the callback that gets the upload result when a recording
                        // completes under startRecord's listener rather than stopRecord's. Both
                        // startRecord paths upload through recordTimeoutCallback.
                        recordTimeoutCallback = callback;
                        return true;
                    }
                });

        registerHandler("audio", "startRecord", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  final ResultCallback callback) {
                // Business type and parameter are kept in fields for the upload that follows the
                // recording.
                recordBusType = params.getString("busstype");
                recordBussParam = params.getString("bussparam");

                // 录音相关功能事先请求录音权限
                if (!PermissionHelper.getInstance().hasRecordAudioPermission(AppContext.getContext())) {
                    // Permission can only be requested through an activity. When none resolves,
                    // execution continues to the path below without asking.
                    final Activity activity = resolveActivity(activityController);
                    if (activity != null) {
                        PermissionHelper.getInstance().requestRecordAudioPermission(
                                activity, new PermissionHelper.PermissionGrantListener() {
                                    @Override
                                    public void onResult(boolean granted) {
                                        if (granted) {
                                            // After a grant the recorder is checked for a start
                                            // error. The error index becomes the answer code.
                                            IndexedText error = audioRecorder.getRecordError();
                                            if (error != null) {
                                                callback.onError(new BridgeError("audio", error.getText(), error.getIndex()));
                                                ReportUtils.reportTaggedDefault("录音异常开始", "已授权_" + error.getText() + "_" + error.getIndex());
                                                return;
                                            }
                                            audioRecorder.setStateListener(new RecordStateListener() {
                                                @Override
                                                public void onStatus(RecordStatus status) {
                                                    if (status == RecordStatus.kRecordSucc) {
                                                        // On completion the file is uploaded and the result
                                                        // goes to recordTimeoutCallback, not to this call's
                                                        // callback. This call is answered right away with an
                                                        // empty success.
                                                        handleRecordUpload(recordTimeoutCallback);
                                                    }
                                                }
                                            });
                                            callback.onSuccess(new JsonMap());
                                        } else {
                                            // A denial answers code 5 with the resource string
                                            // passed to registerDefaultHandlers.
                                            callback.onError(new BridgeError("audio", activity.getString(micPermissionDeneyMsg), 5));
                                            ReportUtils.reportTaggedDefault("录音异常开始", "未已授权");
                                        }
                                    }
                                }
                        );
                        // Returns before the synchronous path. The answer comes from the
                        // permission result.
                        return true;
                    }
                }

                IndexedText error = audioRecorder.getRecordError();
                if (error != null) {
                    callback.onError(new BridgeError("audio", error.getText(), error.getIndex()));
                    ReportUtils.reportTaggedDefault("录音异常开始", error.getText() + "_" + error.getIndex());
                } else {
                    audioRecorder.setStateListener(new RecordStateListener() {
                        @Override
                        public void onStatus(RecordStatus status) {
                            if (status == RecordStatus.kRecordSucc) {
                                handleRecordUpload(recordTimeoutCallback);
                            }
                        }
                    });
                    callback.onSuccess(new JsonMap());
                }
                return true;
            }
        });

        registerHandler("audio", "stopRecord", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  final ResultCallback callback) {
                // Replaces the listener, so the upload after stopping answers this call. Success
                // arrives only when the recorder reports kRecordSucc. When stopping has no error,
                // nothing is answered here.
                audioRecorder.setStateListener(new RecordStateListener() {
                    @Override
                    public void onStatus(RecordStatus status) {
                        if (status == RecordStatus.kRecordSucc) {
                            handleRecordUpload(callback);
                        }
                    }
                });
                IndexedText error = audioRecorder.getStopError();
                if (error != null) {
                    callback.onError(new BridgeError("audio", error.getText(), error.getIndex()));
                    ReportUtils.reportTaggedDefault("录音异常结束", error.getText() + "_" + error.getIndex());
                }
                return true;
            }
        });

        registerHandler("audio", "cancelRecord", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                // Cancels without uploading and answers success at once. audioRecorder must be
                // set.
                audioRecorder.cancel();
                callback.onSuccess(null);
                return true;
            }
        });

        registerHandler("audio", "checkPermission", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  final ResultCallback callback) {
                final Activity activity = resolveActivity(activityController);
                if (activity == null) {
                    return false;
                }
                // prompt true asks the user. Otherwise a denial answers code 5 straight away.
                // After any denial the recorder's own requestPermission runs with the activity
                // cast to FragmentActivity, so the hosting activity must be one.
                boolean bPrompt = params.getBoolean("prompt");

                if (PermissionHelper.getInstance().hasRecordAudioPermission(activity)) {
                    callback.onSuccess(null);
                } else {
                    if (bPrompt) {
                        PermissionHelper.getInstance().requestRecordAudioPermission(
                                activity, new PermissionHelper.PermissionGrantListener() {
                                    @Override
                                    public void onResult(boolean granted) {
                                        if (granted) {
                                            callback.onSuccess(null);
                                        } else {
                                            callback.onError(
                                                    new BridgeError("audio", activity.getString(micPermissionDeneyMsg), 5));
                                            if (audioRecorder != null) {
                                                audioRecorder.requestPermission((FragmentActivity) activity);
                                            }
                                        }
                                    }
                                }
                        );
                    } else {
                        callback.onError(new BridgeError("audio", activity.getString(micPermissionDeneyMsg), 5));
                        if (audioRecorder != null) {
                            audioRecorder.requestPermission((FragmentActivity) activity);
                        }
                    }
                }
                return true;
            }
        });


        registerHandler("audio", "start", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                // With an audioBridge present, this and the other playback calls below are passed
                // to it with the original params and callback.
                if (audioBridge != null) {
                    audioBridge.onResourceLoaded(params, callback);
                    return true;
                }

                String url = params.getStringOr("url", "");
                // The field is shared, so only the latest audio.start has a pending answer. Status
                // events from any url's listener go to that latest callback.
                audioPlayCallback = new AudioPlayCallback(callback);
                VoicePlayer.getInstance().addListener(url, new
                        PlayStatusListener() {
                            @Override
                            public void onStatusChanged(PlayerState state) {
                                if (audioPlayCallback != null) {
                                    audioPlayCallback.onStatus(state);
                                }
                            }
                        });
                Activity activity = resolveActivity(activityController);
                if (activity == null) {
                    return false;
                }
                VoicePlayer.getInstance().play(activity, url);
                // loop defaults to false and is applied right after play is requested.
                boolean isLoop = params.getBooleanOr("loop", false);
                VoicePlayer.getInstance().setLooping(isLoop);
                return true;
            }
        });
        registerHandler("audio", "pause", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                if (audioBridge != null) {
                    audioBridge.onPageStarted(params, callback);
                    return true;
                }

                String url = params.getStringOr("url", "");
                // playId falls back to url, both when it is missing and when it is empty. This key
                // finds the player started by startv2.
                String playId = params.getStringOr("playId", url);
                if (TextUtils.isEmpty(playId)) {
                    playId = url;
                }

                // The shared VoicePlayer is paused only when it is playing this same url. The
                // player stored under playId is paused only when it is playing. No answer is sent.
                if (!TextUtils.isEmpty(url) && url.equals(VoicePlayer.getInstance().getUrl()) && VoicePlayer.getInstance().getState() == PlayerState.kPlaying) {
                    VoicePlayer.getInstance().pause();
                }

                AudioPlayer audioPlayer = playingAudios.get(playId);
                if (audioPlayer == null || audioPlayer.getState() != PlayerState.kPlaying) {
                    return true;
                }

                audioPlayer.pause();


                return true;
            }
        });

        registerHandler("audio", "resume", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                if (audioBridge != null) {
                    audioBridge.onReceivedError(params, callback);
                    return true;
                }

                String url = params.getStringOr("url", "");
                String playId = params.getStringOr("playId", url);
                if (TextUtils.isEmpty(playId)) {
                    playId = url;
                }

                // Mirror of pause: each player resumes only from kPause, and no answer is sent.
                if (!TextUtils.isEmpty(url) && url.equals(VoicePlayer.getInstance().getUrl()) && VoicePlayer.getInstance().getState() == PlayerState.kPause) {
                    VoicePlayer.getInstance().resume();
                }

                AudioPlayer audioPlayer = playingAudios.get(playId);
                if (audioPlayer == null || audioPlayer.getState() != PlayerState.kPause) {
                    return true;
                }

                audioPlayer.resume();
                return true;
            }
        });


        registerHandler("audio", "stop", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                if (audioBridge != null) {
                    audioBridge.onUrlOverride(params, callback);
                    return true;
                }

                // Stops only the shared VoicePlayer. Players started by startv2 keep playing.
                VoicePlayer.getInstance().stop();
                return true;
            }
        });

        registerHandler("audio", "startv2", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                if (audioBridge != null) {
                    audioBridge.onPageFinished(params, callback);
                    return true;

                }

                String url = params.getStringOr("url", "");
                // loopCount defaults to 0. playAudio answers when the clip finishes or fails.
                int loopCount = params.getIntOr("loopCount", 0);
                String playId = params.getStringOr("playId", url);
                playAudio(url, playId, loopCount, callback);
                return true;
            }
        });
        registerHandler("localAudio", "playEffect", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                if (audioBridge != null) {
                    audioBridge.onPageFinished(params, callback);
                    return true;

                }

                // Same behaviour as audio.startv2, registered under the localAudio module.
                String url = params.getStringOr("url", "");
                int loopCount = params.getIntOr("loopCount", 0);
                String playId = params.getStringOr("playId", url);
                playAudio(url, playId, loopCount, callback);
                return true;
            }
        });
        registerHandler("audio", "stopv2", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                if (audioBridge != null) {
                    audioBridge.onNewPage(params, callback);
                    return true;

                }

                String url = params.getStringOr("url", "");
                params.getIntOr("loopCount", 0);
                String playId = params.getStringOr("playId", url);
                if (TextUtils.isEmpty(playId)) {
                    playId = url;
                }
                // Unknown ids are ignored. A stopped player is removed, so later pause or resume
                // calls no longer reach it. No answer is sent.
                AudioPlayer player = playingAudios.get(playId);
                if (player == null) {
                    return true;
                }
                player.stop();
                playingAudios.remove(playId);
                return true;
            }
        });

        registerHandler("audio", "stopAll", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                if (audioBridge != null) {
                    audioBridge.onProgressChanged(params, callback);
                    return true;

                }

                stopAllAudio();
                return true;
            }
        });

        registerHandler("audio", "appMuted", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  ResultCallback callback) {
                JsonMap jsonMap = new JsonMap();
                // muted is 1 when the stream volume is 0 or less, otherwise 2. realVolume is the
                // raw stream volume. Example: volume 0 gives muted 1 and realVolume 0.
                int iMuted = SoundPlayer.getStreamVolume(resolveActivity(activityController));
                jsonMap.put("muted", iMuted <= 0 ? 1 : 2);
                jsonMap.put("realVolume", iMuted);
                callback.onSuccess(jsonMap);
                return true;
            }
        });

        registerHandler("audio", "appMuted2", new BridgeHandler() {

            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                JsonMap jsonMap = new JsonMap();
                Activity activity = resolveActivity(activityController);
                // Same muted rule as appMuted, but realVolume is the percentage from
                // getVolumePercent.
                jsonMap.put("muted", SoundPlayer.getStreamVolume(activity) <= 0 ? 1 : 2);
                jsonMap.put("realVolume", SoundPlayer.getVolumePercent(activity));
                callback.onSuccess(jsonMap);
                return true;
            }
        });
    }

    /**
     * Set through setRightBarButtonHandler. Null makes setCustomRightBarButtons a no-op.
     */
    private RightBarButtonHandler rightBarButtonHandler;


    /**
     * 设置交互实现
     *
     * @param rightBarButtonHandler
     */
    public void setRightBarButtonHandler(RightBarButtonHandler rightBarButtonHandler) {
        this.rightBarButtonHandler = rightBarButtonHandler;
    }

    private void registerCoreHandlers(boolean forbidCoreHandlers) {
        registerHandler("core", "info", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params,
                                  final ResultCallback callback) {
                JSONObject result = new JSONObject();
                // Header fields are written first. The keys below are added afterwards and replace
                // a header field of the same name.
                fillHeaderInfo(result, forbidCoreHandlers);
                try {
                    // Lists every registered key, such as "http.post", in HashMap order.
                    List<Object> methods = Arrays.asList(handlers.keySet().toArray());
                    result.put("methods", methods);
                    result.put("guest", AccountManager.getInstance().isLoggedIn());
                    result.put("name", AccountManager.getInstance().getNickName());
                    result.put("avatar", AccountManager.getInstance().getToken());
                } catch (JSONException e) {
                    throw new RuntimeException();
                }

                JsonMap jsonResult = JsonMap.fromJson(result);
                callback.onSuccess(jsonResult);
                return true;
            }
        });
        registerHandler("core", "showDebugPanel", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // show is required and must be a boolean. The panel is created on first use from
                // the WebView's context.
                boolean show = (Boolean) params.getObject("show");
                if (debugPanel == null) {
                    WebView webView = webViewRef.get();
                    if (webView == null) {
                        return false;
                    }
                    debugPanel = DebugPanel.create(webView.getContext());
                }
                debugPanel.setVisibility(show ? View.VISIBLE : View.GONE);
                callback.onSuccess(null);
                return true;
            }
        });

        registerHandler("core", "log", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                // Always logged to logcat. The call is answered only when the debug panel exists;
                // otherwise false makes the dispatcher report unsupported.
                String msg = (String) params.getObject("msg");
                Log.d("WebBridge", msg);
                if (debugPanel != null) {
                    debugPanel.log(msg);
                    callback.onSuccess(null);
                } else {
                    return false;
                }
                return true;
            }
        });

        registerHandler("core", "device", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                JsonMap result = new JsonMap();
                if (deviceInfoProvider != null) {
                    try {
                        // The provider's object gets app_used_ram added in place. An exception is
                        // printed and nothing is answered.
                        JSONObject deviceInfo = deviceInfoProvider.getDeviceInfo();
                        if (deviceInfo != null) {
                            deviceInfo.put("app_used_ram", MemoryUtils.getAppUsedRam());
                        }
                        result.put("device", deviceInfo);
                        callback.onSuccess(result);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    callback.onError(new BridgeError("core", "native not support", -1));
                }

                return true;
            }
        });

        registerHandler("core", "goToUpdateAPP", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap params, ResultCallback callback) {
                WebView webView = webViewRef.get();
                if (webView != null && webView.getContext() != null) {
                    // Opens the update flow from the WebView's context. Without a view or context,
                    // error code -1 is answered.
                    DisplayUtils.openUpdate(webView.getContext());
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(new BridgeError("core", "native not support", -1));
                    }
                }

                return true;
            }
        });
    }

    /**
     * Wraps the result as {callId, data} and calls the page's response function. data is left out
     * when result is null. The && chain in the script makes it do nothing when the page has not
     * defined RendavelBridgeWeb or its response function.
     */
    private void sendResponse(String callId, JsonMap result) {
        JsonMap ret = new JsonMap();
        ret.put("callId", callId);
        if (result != null) {
            ret.put("data", result);
        }
        String js = String.format(
                "window.%s&&window.%s.response&&window.%s.response(%s)",
                "RendavelBridgeWeb", "RendavelBridgeWeb", "RendavelBridgeWeb", ret.toJson()
                        .toString());
        WebView webView = webViewRef.get();
        if (webView != null) {
            evaluateJs(webView, js);
        }
    }


    /**
     * 原生导航栏的返回、关闭处理
     */
    public interface BackHandler {
        /**
         * onClose takes the place of finishing the activity on navigator.close. onBack takes the
         * place of finish2 on navigator.back.
         */
        void onClose();

        void onBack();
    }

    /**
     * While null, navigator.close finishes the resolved activity and navigator.back calls finish2.
     */
    private BackHandler backHandler;


    /**
     * Same envelope as sendResponse but with an error key. A null error is sent as an empty
     * object, so the page always sees the key.
     */
    private void sendError(String callId, @Nullable BridgeError error) {
        JsonMap ret = new JsonMap();
        ret.put("callId", callId);
        ret.put("error", error != null ? error.toJson() : new JSONObject());
        String js = String.format(
                "window.%s&&window.%s.response&&window.%s.response(%s)",
                "RendavelBridgeWeb", "RendavelBridgeWeb", "RendavelBridgeWeb", ret.toJson()
                        .toString());
        WebView webView = webViewRef.get();
        if (webView != null) {
            evaluateJs(webView, js);
        }
    }

    /**
     * 参数为allowedDomains，各个域名之间用","间隔
     *
     * @param allowedDomains
     */

    public void setAllowedDomains(String allowedDomains) {
        // For example, ".a.example,b.example" trusts any host ending in .a.example, and b.example
        // exactly. The value is read on every call, so a change applies to the next call.
        this.allowedDomains = allowedDomains;
    }

    /**
     * Activity的API
     */
    public interface ActivityController {
        /**
         * 设置横屏或竖屏
         *
         * @param orientation
         */
        void setOrientation(String orientation);

        /**
         * 设置关闭按钮
         *
         * @param closeButtonStatus
         */
        void setCloseButtonVisibility(int closeButtonStatus);

        /**
         * 设置全屏
         *
         * @param fullHub
         */
        void setFullScreen(int fullHub);

        /**
         * Called by navigator.back when no BackHandler is set.
         */
        void finish2();
    }


    /**
     * Most handlers read this at call time, so it can be set after registration. The exception is
     * the WebBridgeRegistry.attach call made while navigator handlers are registered.
     */
    private ActivityController activityController;

    public void setActivityController(ActivityController activityController) {
        this.activityController = activityController;
    }


    /**
     * js与java沟通接口。
     * call：负责分发任务，通过参数call(String json)调用对应的handler
     */
    public static class JsBridgeObject {
        private final WebBridge webBridge;

        JsBridgeObject(WebBridge webBridge) {
            this.webBridge = webBridge;
        }

        /**
         * js与java沟通的方法。仅受信任页面的调用会分发给对应的handler
         *
         * @param json
         */
        @JavascriptInterface
        public void call(final String json) {
            // JavaScript interface methods are invoked on a WebView background thread, so the work
            // is posted to the main thread. The trust check sits inside the posted task because
            // WebView.getUrl must run there.
            webBridge.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls from untrusted pages are dropped without any answer.
                    if (!isTrustedPage()) {
                        return;
                    }
                    try {
                        // fromJson throws a RuntimeException wrapping JSONException when callId,
                        // module, method or param is missing. It is caught below, and the call
                        // gets no answer.
                        final BridgeRequest request = BridgeRequest
                                .fromJson(new JSONObject(json));
                        // The callback is built per request, so every answer carries this
                        // request's callId.
                        final BridgeCallback requestCallback = new WebCallRouter(
                                webBridge, request).createResponse();

                        String key = request.getModule() + "."
                                + request.getMethod();
                        BridgeHandler handler = webBridge.handlers.get(key);

                        // The listener sees every parsed call, even one that has no handler.
                        if (webBridge.callLogListener != null) {
                            webBridge.callLogListener.onCall(request.getModule(), request.getMethod(), request.getParam());
                        }

                        if (handler == null) {
                            requestCallback.onUnsupported("handler not found for key : " + key);
                        } else {
                            // A false return sends an unsupported error for this callId with the
                            // key in its detail.
                            if (!handler.handle(request.getParam(), requestCallback)) {
                                requestCallback.onUnsupported("handler not supported for key : " + key);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        // Only wrapped JSON errors are swallowed here. Any other runtime exception
                        // from a handler is rethrown on the main thread.
                        if (!(e.getCause() instanceof JSONException)) {
                            throw e;
                        }
                        e.printStackTrace();
                    }
                }
            });
        }

        private boolean isTrustedPage() {
            WebView webView = webBridge.webViewRef.get();
            if (webView == null) {
                return false;
            }
            String url = webView.getUrl();
            if (url == null) {
                return false;
            }
            if (url.startsWith("file:///")) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getHost() == null) {
                return false;
            }
            String host = uri.getHost();
            return isDomainAllowed(host, TextUtils.isEmpty(webBridge.allowedDomains)
                    ? ".site-one.example,site-one.example,.site-two.example,.site-three.example"
                    : webBridge.allowedDomains);
        }

        /**
         * 的确是受信任域名返回true, 非受信任域名返回false
         *
         * @param domain
         * @return
         */
        private boolean isDomainAllowed(String domain, String allowedDomains) {
            // Entries starting with '.' match as a suffix, and other entries must equal the host.
            // With ".a.example", "m.a.example" passes but "a.example" fails unless it is listed on
            // its own. Comparison is exact string matching and entries are not trimmed, so "
            // b.example" with a leading space never matches.
            if (TextUtils.isEmpty(domain)) {
                return false;
            }
            String[] allowedDomain = allowedDomains.split(",");
            for (String allowed : allowedDomain) {
                if (allowed.startsWith(".")) {
                    if (domain.endsWith(allowed)) {
                        return true;
                    }
                } else {
                    if (domain.equals(allowed)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Created lazily by core.showDebugPanel. core.log only answers once it exists.
     */
    private DebugPanel debugPanel;

    /**
     * http请求成功结果的监听
     */
    public static interface ResponseListener {
        void onResponse(String url, JSONObject data);
    }

    /**
     * Null, or a RendavelWebView that has been destroyed, counts as invalid. Any other WebView
     * type is treated as usable.
     */
    private static boolean isViewInvalid(WebView webView) {
        if (webView == null) {
            return true;
        }

        if (webView instanceof RendavelWebView) {
            return ((RendavelWebView) webView).hasDestroy();
        }
        return false;
    }


    /**
     * 提供调用JS的方法。定义为静态方法
     * 非主线程时通过post切到主线程执行
     *
     * @param webView
     * @param js
     */
    public static void evaluateJs(final WebView webView, final String js) {
        if (isViewInvalid(webView)) {
            return;
        }
        // On the main thread the script runs at once. An IllegalStateException from
        // evaluateJavascript, or an SDK older than KITKAT, falls back to loading a javascript:
        // URL.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    webView.evaluateJavascript(js, null);
                } catch (IllegalStateException ex) {
                    webView.loadUrl("javascript:" + js);
                }
            } else {
                webView.loadUrl("javascript:" + js);
            }
        } else {
            // Off the main thread the work is posted to the view, and validity is checked again
            // because the view may be destroyed before the task runs.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (isViewInvalid(webView)) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            webView.evaluateJavascript(js, null);
                        } catch (IllegalStateException ex) {
                            webView.loadUrl("javascript:" + js);
                        }
                    } else {
                        webView.loadUrl("javascript:" + js);
                    }
                }
            });
        }
    }

    /**
     * Strips one of three data-URL prefixes (jpeg, png, jpg) and Base64-decodes the rest. For
     * example, "data:image/png;base64,AAAA" decodes "AAAA". Any other prefix stays in the input. A
     * null return means the bytes did not decode to an image.
     */
    public static Bitmap decodeBase64Image(String data) {
        // 判断Base64类型
        if (data.startsWith("data:image/jpeg;base64,")) { // jpg图片
            data = data.replaceAll("data:image/jpeg;base64,", "");
        } else if (data.startsWith("data:image/png;base64,")) {
            data = data.replaceAll("data:image/png;base64,", "");
        } else if (data.startsWith("data:image/jpg;base64,")) {
            data = data.replaceAll("data:image/jpg;base64,", "");
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 定义回调接口CallLogListener。 只有函数 onCall
     */
    public static interface CallLogListener {
        public void onCall(String module, String method, JsonMap param);
    }

    /**
     * Request。
     */
    public static class BridgeRequest {

        /**
         * Echoed back in each response and error envelope, so the page can pair answers with
         * requests.
         */
        private String callId;
        private String module;
        private String method;
        private JsonMap param;

        /**
         * All four keys are required and param must be a JSON object, for example
         * {"callId":"1","module":"http","method":"post","param":{}}. A JSONException is rethrown
         * wrapped in a RuntimeException, which dispatch catches.
         */
        public static BridgeRequest fromJson(JSONObject obj) {
            try {
                BridgeRequest request = new BridgeRequest();
                request.callId = obj.getString("callId");
                request.module = obj.getString("module");
                request.method = obj.getString("method");
                request.param = JsonMap.fromJson(obj.getJSONObject("param"));
                return request;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        public String getMethod() {
            return method;
        }

        public String getModule() {
            return module;
        }

        public JsonMap getParam() {
            return param;
        }
    }

    /**
     * Callback
     */
    public static class BridgeCallback implements ResultCallback {

        private final WebBridge webBridge;
        private final BridgeRequest request;

        /**
         * Optional hooks supplied when the callback is built. When set, they see every answer
         * before it is sent to the page.
         */
        private Function1<JsonMap, Void> successCallback;
        private Function1<BridgeError, Void> errorCallback;


        BridgeCallback(WebBridge webBridge, BridgeRequest request,
                              Function1<JsonMap, Void> success,
                              Function1<BridgeError, Void> failure) {
            this.webBridge = webBridge;
            this.request = request;
            this.successCallback = success;
            this.errorCallback = failure;
        }

        @Override
        public void onSuccess(JsonMap params) {
            // Without a success hook the result is sent as given, so null sends an envelope with
            // no data. With the hook, the values are copied into a new map, null becomes an empty
            // map, and that copy is both passed to the hook and sent.
            JsonMap outParams = params;

            if (successCallback != null) {
                HashMap<String, Object> map = new HashMap<>();
                if (params != null && params.getValues() != null) {
                    map.putAll(params.getValues());
                }

                outParams = new JsonMap(map);
                successCallback.invoke(outParams);
            }
            webBridge.sendResponse(request.callId, outParams);
            Logger2.log("success");
        }

        @Override
        public void onError(@Nullable BridgeError error) {
            // A null error is replaced by a default (this module, "未定义错误", code -1) only when an
            // error hook exists. Otherwise sendError sends an empty error object.
            if (errorCallback != null) {
                if (error == null) {
                    error = new BridgeError(request.getModule(), "未定义错误", -1);
                }
                errorCallback.invoke(error);
            }
            webBridge.sendError(request.callId, error);
            if (error != null) {
                Logger2.log("failure error " + error.msg + "  " + String.valueOf(error.detail));
            }
        }

        /**
         * Sends domain core, msg "not support", code 1, with detail.detail set to msg. Any failure
         * on the way is reported to analytics and logged instead of being thrown back into
         * dispatch.
         */
        public void onUnsupported(String msg) {
            try {
                BridgeError unsupported = BridgeError.unsupported();
                if (unsupported.detail == null) {
                    unsupported.detail = new JSONObject();
                }
                unsupported.detail.put("detail", msg);
                onError(unsupported);
                Logger2.log("unsupport " + unsupported.msg + "  " + String.valueOf(unsupported.detail));
            } catch (Throwable err) {
                AnalyticsReporter.reportLogEntry("unsupport_error", "msg : " + msg + ", detail : " + err.getLocalizedMessage());
                Logger2.log("unsupport msg : " + msg + ", detail : " + err.getLocalizedMessage());
            }
        }
    }

    /**
     * BridgeError
     */
    public static class BridgeError {
        private final String domain;
        private final String msg;
        private final int code;
        /**
         * Mutable: onUnsupported writes into detail after construction.
         */
        private JSONObject detail;
        private Map<String, ?> extra;

        /**
         * Starts with an empty detail object.
         */
        public BridgeError(String domain, String msg, int code) {
            this(domain, msg, new JSONObject(), code);
        }

        static BridgeError unsupported() {
            return new BridgeError("core", "not support", 1);
        }

        public void setExtra(Map<String, ?> result) {
            extra = result;
        }

        public Map<String, ?> getExtra() {
            return extra;
        }

        /**
         * Builds {domain, code, msg, detail} and then copies each extra entry to the top level. An
         * extra key with one of those names replaces it. For example, extra {requestTime: 5} adds
         * "requestTime": 5 next to code.
         */
        JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("domain", domain);
                obj.put("code", code);
                obj.put("msg", msg);
                obj.put("detail", detail);
                if (extra != null) {
                    for (Map.Entry<String, ?> entry : extra.entrySet()) {
                        obj.put(entry.getKey(), entry.getValue());
                    }
                }
                if (extra != null) {
                    for (Map.Entry<String, ?> entry : extra.entrySet()) {
                        obj.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            return obj;
        }

        public BridgeError(String domain, String msg, JSONObject detail, int code) {
            this.domain = domain;
            this.msg = msg;
            this.code = code;
            this.detail = detail;
        }


        public BridgeError(String domain, String msg, JSONObject detail, Map<String, ?> extra, int code) {
            this.domain = domain;
            this.msg = msg;
            this.code = code;
            this.detail = detail;
            this.extra = extra;
        }
    }

    /**
     * ResultCallback
     */
    public interface ResultCallback {
        /**
         * An answer may come during handle or later from a listener. The page receives it through
         * sendResponse.
         */
        public void onSuccess(JsonMap result);

        public void onError(@Nullable BridgeError error);
    }

    /**
     * BridgeHandler
     */
    public interface BridgeHandler {
        /**
         * Returning true means the call was accepted, whether answered now or later. Returning
         * false makes the dispatcher send an unsupported error for the call.
         */
        public boolean handle(JsonMap params, ResultCallback callback);
    }

    public interface ShareCallback{
        void onShareStart(ShareConfig.ShareChannel channel);
        void onShareResult(boolean success, ShareConfig.ShareChannel channel);
    }

    /**
     * RecordStatus
     */
    public static enum RecordStatus {
        /**
         * Only kRecordSucc triggers an upload in the listeners installed by startRecord and
         * stopRecord.
         */
        kIdle, kRecording, kRecordSucc
    }

    /**
     * Reached through the public audioRecorder field. The record handlers call it without null
     * checks, apart from checkPermission.
     */
    public static interface AudioRecorder {
        public void setStateListener(RecordStateListener stateListener);

        public IndexedText getRecordError();

        public IndexedText getStopError();

        public void cancel();

        public void setMaxDuration(int maxDuration);

        public String getRecordFilePath();

        public double getRecordDuration();

        public void setMuted(boolean bMuted);

        public void requestPermission(FragmentActivity activity);
    }

    public static interface RecordStateListener {
        public void onStatus(RecordStatus status);

        /** Recorders report each new state here; it goes to onStatus. */
        default void onRecordStateChanged(RecordStatus status) {
            onStatus(status);
        }
    }

    public interface PlayStatusListener {
        void onStatusChanged(PlayerState state);
    }

    /**
     * AudioRecorder的API
     */
    public AudioRecorder audioRecorder;

    /**
     * Checks installation first, then starts the app's launcher activity by explicit component in
     * a new task. A start failure returns false.
     */
    public static boolean launchWeixin(Context context) {
        if (!isWeixinInstalled(context)) {
            return false;
        }

        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {

            return false;
        }
    }


    /**
     * Skips the install check and relies on startActivity throwing when the component is absent,
     * which returns false.
     */
    public static boolean launchWeibo(Context context) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.sina.weibo",
                "com.sina.weibo.SplashActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {

            return false;
        }
    }

    /**
     * Installed means the package manager returns a launch intent for the package.
     */
    public static boolean isWeiboInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(
                "com.sina.weibo") != null;
    }

    public static boolean isWeixinInstalled(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(
                "com.tencent.mm") != null;
    }

    /**
     * 腾讯X5框架：公共配置
     *
     * @param settings
     * @param appCachePath App Cache目录，为null时不开启App Cache
     */
    public static void configureWebSettings(WebSettings settings, String appCachePath) {
        // Null settings are ignored. JavaScript is enabled because the bridge depends on page
        // scripts calling RendavelBridgeAndroid.
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);

        //设置编码
        settings.setDefaultTextEncodingName("UTF-8");

        //开启本地 DOM 存储功能
        settings.setDomStorageEnabled(true);

        //打开数据库存储 API
        settings.setDatabaseEnabled(true);

        //开启本地文件系统支持。
        settings.setAllowFileAccess(true);

        //打开本 App Cache API
        settings.setAppCacheEnabled(appCachePath != null ? true : false);
        //设置 App Cache 在本地文件系统中的存储路径
        if (appCachePath != null) {
            settings.setAppCachePath(appCachePath);
        }

        //使用缺省的缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //加载页面以适合屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //设置页面缩放百分比
        settings.setTextZoom(100);

    }


    public static void fillHeaderInfo(JSONObject obj, boolean forbidCoreHandlers) {
        // Uses the app's configured category as cate.
        fillHeaderInfoWithCate(obj, forbidCoreHandlers, AppConfig.getCategory());
    }

    /**
     * Writes nothing when HttpClient reports requests disabled. Otherwise it writes the standard
     * h_* fields and then lets headerInjector add or replace fields. A JSONException stops the
     * fill part-way and is only printed, keeping the fields already written.
     */
    public static void fillHeaderInfoWithCate(JSONObject obj, boolean forbidCoreHandlers, int cate) {
        HttpClient.requireInstance();
        if (!HttpClient.isRequestEnabled()) {
            Logger2.log("fillHeaderInfo not enadble");
            return;
        }

        Logger2.log("fillHeaderInfo enadble");
        try {
            obj.put("h_av", getAppVersion());
            obj.put("h_dt", 0);
            // From getDeviceType: 1, 2, or -1 while no context is available.
            obj.put("h_dt_sub", getDeviceType());
            obj.put("h_did", AppConfig.getDevice().getDeviceId());
            obj.put("h_nt", NetworkStateReceiver.getNetworkType());
            obj.put("h_nst", NetworkStateReceiver.getNetworkSubtype());
            obj.put("h_m", AppConfig.getAccount().getModel());
            obj.put("h_ch", AppConfig.getDevice().getChannel());
            // Millisecond timestamp taken at fill time, so each fill carries a new value.
            obj.put("h_ts", System.currentTimeMillis());
            obj.put("h_lc", Locale.getDefault().toLanguageTag());
            obj.put("h_src", ChannelInfo.sceneType);
            obj.put("h_p", android.os.Process.myPid());
            obj.put("zone", DateUtils2.getTimeZone());
            obj.put("token", AppConfig.getAccount().getToken2());
            obj.put("cate", cate);
            obj.put("h_et", 1);
            // Three build values joined by commas, board first, then model, then product.
            obj.put("h_model", Build.BOARD + "," + Build.MODEL + "," + Build.PRODUCT);
            obj.put("atype", ChannelInfo.getSceneType());

            if (headerInjector != null) {
                headerInjector.inject(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getAppVersion() {
        // Lazily cached. A null version name is looked up again on the next call.
        if (cachedAppVersion == null) {
            cachedAppVersion = AppVersionUtil.getVersionName(AppContext.getContext());
        }
        return cachedAppVersion;
    }

    private static int getDeviceType() {
        // Returns the cached value after the first successful detection. A -1 caused by a missing
        // context is not cached.
        if (cachedDeviceType != -1) {
            return cachedDeviceType;
        }
        Context context = AppContext.getContext();
        if (context != null) {
            // 平板为2，手机为1
            cachedDeviceType = DisplayUtils.isTablet(context) ? 2 : 1;
            return cachedDeviceType;
        }

        return -1;
    }

    /**
     * Each completion takes the next counter value. For amount 3, the first two send {process 1,
     * amount 3} and {process 2, amount 3}. The third takes value 2 = amount-1 and sends {process
     * 3, amount 3}, then the summary {code, ret, msg}. synchronized keeps these answers from
     * interleaving.
     */
    private synchronized void reportDownloadProgress(ResultCallback callback, int amount,
                                                     ConcurrentHashMap<String, String> retMap,
                                                     AtomicInteger current) {
        int currentData = current.getAndIncrement();
        Logger2.log("current " + currentData);
        if (currentData != amount - 1) {
            currentData += 1;
            Logger2.log("process " + currentData);

            JsonMap result = new JsonMap();
            result.put("process", currentData);
            result.put("amount", amount);
            callback.onSuccess(result);
            Logger2.log("callback success " + result.toString());
        } else {
            Logger2.log("down load finish");

            JSONArray jsonArray = new JSONArray();
            String returnCode = "0";
            String returnMsg = "";
            Iterator iterator = retMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                String url = entry.getKey();
                String value = entry.getValue();
                JSONObject object = new JSONObject();
                try {
                    Logger2.log("value " + value + "  key " + url);
                    // Splits "0~_~/path" into ["0", "/path"]. A message that itself contains ~_~
                    // is cut at that point.
                    String[] values = value.split("~_~");
                    object.put("url", url);
                    Logger2.log("value " + value + " " + values[1]);
                    if (values[0].equals("0")) {
                        object.put("localUrl", values[1]);
                        object.put("code", 0);
                    } else {
                        // The summary's code and msg come from a failed url, the last one met in
                        // iteration order. They stay "0" and "" when every url succeeded. A
                        // failure code is sent as a string such as "404", while per-url success
                        // uses the number 0.
                        returnCode = values[0];
                        returnMsg = values[1];
                        object.put("localUrl", "");
                        object.put("code", values[0]);
                        object.put("msg", values[1]);
                    }
                    jsonArray.put(object);
                } catch (JSONException ex) {

                }
            }

            JsonMap jsonMap = new JsonMap();
            jsonMap.put("process", amount);
            jsonMap.put("amount", amount);
            callback.onSuccess(jsonMap);

            JsonMap result = new JsonMap();
            result.put("code", returnCode);
            result.put("ret", jsonArray);
            result.put("msg", returnMsg);
            callback.onSuccess(result);
            Logger2.log("callback success " + result.toString());
        }
    }

    /**
     * Splits on '&' and on the first '=' of each pair, URL-decoding both sides. A pair without '='
     * maps to "1", and a repeated key keeps its last value in its first position. "a=1&b&c=x%20y"
     * gives {a=1, b=1, c=x y}. Null gives an empty map, and "" gives {""=1}.
     */
    public static Map<String, String> parseQueryParams(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int index = pair.indexOf("=");
                if (index >= 0) {
                    params.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"),
                            URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                } else {
                    // 没有值的参数记为"1"
                    params.put(URLDecoder.decode(pair, "UTF-8"), "1");
                }
            }
        }
        return params;
    }

    public static boolean isLocalFileUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("file:///")) {
            return true;
        }
        return false;
    }

    /**
     * 暂停当前页面所有的语音播放，并记录暂停状态。
     */
    public void pauseAllAudio() {
        // With an audioBridge the pause is delegated and paused is left unchanged.
        if (audioBridge != null) {
            audioBridge.onResume();
            return;
        }

        // Set before pausing, so resumeAllAudio knows there is playback to restart.
        paused = true;
        VoicePlayer.getInstance().pause();
        for (AudioPlayer player : playingAudios.values()) {
            player.pause();
        }
    }


    /**
     * Players started by audio.startv2 and localAudio.playEffect, keyed by playId. Entries leave
     * on finish, error, stopv2 or stopAllAudio.
     */
    public HashMap<String, AudioPlayer> playingAudios = new HashMap<>();

    /**
     * 停止当前页面所有的语音播放。
     */
    public void stopAllAudio() {
        // With an audioBridge the stop is delegated. Otherwise both the shared and the per-id
        // players stop, and the per-id players are forgotten.
        if (audioBridge != null) {
            audioBridge.onBackPressed();
            return;
        }
        VoicePlayer.getInstance().stop();

        for (AudioPlayer player : playingAudios.values()) {
            player.stop();
        }
        playingAudios.clear();
    }

    /**
     * 恢复当前暂停的语音播放。
     */
    public void resumeAllAudio() {
        if (audioBridge != null) {
            audioBridge.onPause();
            return;
        }

        // Resumes only after pauseAllAudio. paused is cleared either way, so a second resume does
        // nothing.
        if (paused) {
            VoicePlayer.getInstance().resume();
            for (AudioPlayer player : playingAudios.values()) {
                player.resume();
            }
        }
        paused = false;
    }

    /**
     * A new player is stored under playId (url when playId is empty) before playback, replacing
     * any entry with that id. Its listener answers when the player returns to kIdle: success when
     * finished, code 10 when errored, and the entry is removed in both cases. An idle state that
     * is neither leaves the call unanswered.
     */
    private void playAudio(String url, String playId, int loopCount, ResultCallback callback) {
        if (TextUtils.isEmpty(playId)) {
            playId = url;
        }
        AudioPlayer player = new AudioPlayer();
        playingAudios.put(playId, player);
        final String key = playId;
        player.setStatusListener(new PlayStatusListener() {
            @Override
            public void onStatusChanged(PlayerState state) {
                if (state == PlayerState.kIdle) {
                    if (player.isFinished()) {
                        callback.onSuccess(null);
                        playingAudios.remove(key);
                    } else if (player.isError()) {
                        callback.onError(new BridgeError("audio", "play audio err", 10));
                        playingAudios.remove(key);

                    }
                }
            }
        });
        Activity activity = resolveActivity(activityController);
        if (activity == null) {
            return;
        }
        player.play(activity, url, loopCount);
    }

    /**
     * Answers one audio.start. kPlaying marks that playback began. The next kIdle answers success
     * if playback began and the shared player is not errored, or code 10 if it is errored, then
     * clears the shared field so later events are ignored. An idle state before playing, without
     * an error, answers nothing.
     */
    private class AudioPlayCallback {
        public ResultCallback callback;

        AudioPlayCallback(ResultCallback callback) {
            this.callback = callback;
        }

        public boolean isPlaying;

        public void onStatus(PlayerState state) {
            if (state == PlayerState.kIdle) {
                if (isPlaying && callback != null && !VoicePlayer.getInstance().isErrored()) {
                    callback.onSuccess(null);
                    audioPlayCallback = null;
                } else if (VoicePlayer.getInstance().isErrored()) {
                    callback.onError(new BridgeError("audio", "play audio err", 10));
                    audioPlayCallback = null;
                }
            } else if (state == PlayerState.kPlaying) {
                isPlaying = true;
            }

        }
    }

    public AudioPlayCallback audioPlayCallback;
    /**
     * Set by audio.startRecord and sent with the upload as busstype and bussparam.
     */
    public String recordBusType;
    public String recordBussParam;
    /**
     * Set by audio.registerRecordTimeout. It receives uploads for recordings completed under
     * startRecord's listener.
     */
    public ResultCallback recordTimeoutCallback;

    private void handleRecordUpload(ResultCallback callback) {
        // A null callback means nothing is uploaded, for example when a recording completes before
        // registerRecordTimeout was called.
        if (callback == null) {
            return;
        }
        final String path = audioRecorder.getRecordFilePath();
        // The duration is rounded up to whole seconds for the upload and the answer, so 2.1
        // becomes 3.
        final double duration =
                audioRecorder.getRecordDuration();
        final long uploadStartTime = System.currentTimeMillis();

        AudioFile audioFile;
        // With MD5 enabled, an empty digest is sent as the text "md5 error" in its place.
        if (md5Enabled) {
            String md5 = FileUtil.md5(path);
            boolean err = TextUtils.isEmpty(md5);
            audioFile = new AudioFile(path, (int) Math.ceil(duration), err ? "md5 error" : md5);
        } else {
            audioFile = new AudioFile(path, (int) Math.ceil(duration));
        }

        uploadAudioFile(recordBussParam, recordBusType, audioFile.toJson().toString(), new UploadCallback() {
            @Override
            public void onUploadSuccess(String text) {
                // 结果末尾可能带有"@-@"加上传开始时间
                long markedStartTime;
                String result;
                // Example: "{...}@-@12345" gives result "{...}" and start time 12345. The number
                // is read after the first marker and the result is cut at the last one, so
                // "x@-@5@-@6" fails to parse. It keeps result "x@-@5" with start time 0, and the
                // local uploadStartTime is used.
                if (text.contains("@-@")) {
                    try {
                        markedStartTime = Long.parseLong(text.substring(text.indexOf("@-@") + 3, text.length()));
                        result = text.substring(0, text.lastIndexOf("@-@"));
                    } catch (Exception ex) {
                        result = text.substring(0, text.lastIndexOf("@-@"));
                        markedStartTime = 0;
                    }
                } else {
                    result = text;
                    markedStartTime = 0;
                }
                long startTime = markedStartTime != 0 ? markedStartTime : uploadStartTime;
                long uploadEndTime = System.currentTimeMillis();

                // When set, uploadCallback receives the result and timings and does the answering.
                // The recording file is then not deleted here.
                if (uploadCallback != null) {
                    uploadCallback.invoke(callback, audioRecorder, result, startTime, uploadEndTime);
                    return;
                }
                // The local recording is deleted before answering, and the delete outcome is
                // reported to analytics.
                ReportUtils.reportTaggedDefault("录音文件", "上传文件后删除_" + new File(path).delete());
                AudioFile uploadedFile = new AudioFile();
                uploadedFile.load(result);
                JsonMap jsonMap = new JsonMap();
                jsonMap.put("url", uploadedFile.getUrl());
                jsonMap.put("duration", (int) Math.ceil(duration));
                if (markedStartTime != 0) {
                    jsonMap.put("uploadStartTime", markedStartTime);
                } else {
                    jsonMap.put("uploadStartTime", uploadStartTime);
                }
                jsonMap.put("uploadCompleteTime", uploadEndTime);
                callback.onSuccess(jsonMap);
            }

            @Override
            public void onUploadFailure(String error) {
                Context context = AppContext.getContext();
                // Upload failures always use code 6. The message is the localised prefix, or "net
                // error" without a context, followed by the error text. The local file is then
                // deleted.
                int error_code = 6;
                String msg = (context != null ? context.getString(R.string.rendavel_lib_upload_audio_fail_net_error) : "net error") + error;
                callback.onError(new BridgeError("audio", msg, error_code));
                AnalyticsReporter.reportMessage("WebAudio", msg);
                ReportUtils.reportTaggedDefault("录音异常上传", msg + "_" + error + "_" + error_code);
                try {
                    ReportUtils.reportTaggedDefault("录音文件", "上传文件失败后删除_" + new File(path).delete());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void registerSaveHandlers() {
        registerHandler("save", "saveImage", new BridgeHandler() {
            @Override
            public boolean handle(JsonMap map, ResultCallback callback) {
                WebView mWebView = webViewRef.get();
                if (mWebView != null) {
                    Context context = mWebView.getContext();
                    // Storage permission is requested on every call, even when it is already
                    // granted. The result listener does all the work.
                    PermissionHelper.getInstance().requestStoragePermission(ContextUtils.getActivity(context),
                            new PermissionHelper.PermissionGrantListener() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        // Millisecond timestamp file name with ".jpg", for example
                                        // "1234.jpg", placed in the picture directory.
                                        final String fileName = System.currentTimeMillis() + ".jpg";
                                        JsonMap jsonMap = new JsonMap();
                                        String url = map.getString("url");
                                        // startsWith("http") already covers https. Remote images
                                        // are loaded through the shared image loader before
                                        // saving.
                                        if ((url.startsWith("http") || url.startsWith("https"))) {
                                            ImageLoaderHolder.getInstance().getImageLoader().preload(url, new ImageService.ImageLoadCallback() {
                                                @Override
                                                public void onResult(boolean success, Bitmap bitmap, String localPath) {
                                                    // A failed load is not answered.
                                                    if (!success || bitmap == null) {
                                                        return;
                                                    }

                                                    if (MediaSaver.instance.saveImage(bitmap, fileName)) {
                                                        jsonMap.put("path", StorageManager.getInstance().getPictureDir() + fileName);
                                                        callback.onSuccess(jsonMap);
                                                        WebView webView = webViewRef.get();
                                                        if (webView != null) {
                                                            ToastManager.showLong(webView.getContext().getString(R.string.save_to, StorageManager.getInstance().getPictureDir() + fileName));
                                                        }
                                                    } else {
                                                        BridgeError error = new BridgeError("save", "io错误", -1);
                                                        callback.onError(error);
                                                    }
                                                }
                                            });
                                        } else if (url.startsWith("data:image")) {       //base64图片
                                            Bitmap bm = decodeBase64Image(url);
                                            if (MediaSaver.instance.saveImage(bm, fileName)) {
                                                jsonMap.put("path", StorageManager.getInstance().getPictureDir() + fileName);
                                                callback.onSuccess(jsonMap);
                                            } else {
                                                BridgeError error = new BridgeError("save", "io错误", -1);
                                                callback.onError(error);
                                            }
                                        }
                                    } else {
                                        // A denial answers -1 and shows a short toast.
                                        BridgeError error = new BridgeError("save", "无法申请用户权限", -1);
                                        callback.onError(error);
                                        ToastManager.showShort(R.string.permission_storage_deny_for_save);
                                    }
                                }
                            });
                }
                // Returns false only when the WebView is gone, which the dispatcher reports as
                // unsupported.
                return mWebView != null;
            }
        });
    }

    public interface UploadCallback {
        public void onUploadSuccess(String text);

        public void onUploadFailure(String errorString);
    }


    /**
     * Uploads the file named by the AudioFile JSON as multipart part "data" of type audio/amr to
     * /upload/onceaudio. busType defaults to "rendavel_im_audio", bussparam and file_md5 are sent
     * only when non-empty, and a path ending in "pcm" adds trans_format pcm2aac. On success the
     * callback gets the AudioFile JSON merged with the server data.
     */
    public static HttpTask uploadAudioFile(String bussParam, String busType, final String audioFileJson, final UploadCallback callback) {
        ArrayList<HttpClient.FilePart> fileList = new ArrayList<HttpClient.FilePart>();
        AudioFile audioFile = new AudioFile();
        audioFile.load(audioFileJson);

        fileList.add(new HttpClient.FilePart(new File(audioFile.getPath()),
                "data", "audio/amr"));
        JSONObject params = new JSONObject();
        try {
            if (TextUtils.isEmpty(busType)) {
                busType = "rendavel_im_audio";
            }
            params.put("busstype", busType);
            if (!TextUtils.isEmpty(bussParam)) {
                params.put("bussparam", bussParam);
            }
            if (!TextUtils.isEmpty(audioFile.getMd5())) {
                params.put("file_md5", audioFile.getMd5());
            }

            if (audioFile.getPath().endsWith("pcm")) {
                params.put("trans_format", "pcm2aac");
            }
        } catch (JSONException e) {
        }
        final String rearEndTime = "@-@" + System.currentTimeMillis();
        // The request is already running when this returns, and the returned task is that request.
        return createRequest("/upload/onceaudio", fileList, params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    if (callback != null) {
                        AudioFile afile = new AudioFile();
                        afile.store(audioFileJson, task.response.data.toString());
                        callback.onUploadSuccess(afile.toJson().toString());
                    }
                } else {
                    if (callback != null) {
                        callback.onUploadFailure(result.getErrorMessage());
                    }
                }
            }
        });

    }

    /**
     * When set, it takes over answering after a recording upload; see handleRecordUpload.
     */
    private Function5<ResultCallback, AudioRecorder, String, Long, Long, Void> uploadCallback;

    /**
     * Written by navigator.enableBack. It stays true until the page says otherwise.
     */
    public boolean backEnabled = true;

    /**
     * Launches the app through its launch intent with a scanner extra. Any failure, including a
     * missing launch intent, shows a toast instead.
     */
    private void openWeixinScanner() {
        Context context = webViewRef.get().getContext();
        if (context != null) {
            try {
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                context.startActivity(intent);
            } catch (Exception ex) {
                if (context != null) {
                    ToastManager.showLong("无法跳转到微信，请检查是否安装了微信");
                }
            }
        }
    }

    public void setShareHandler(ShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    /**
     * Builds an UploadRequest and executes it before returning, so callers get a task that is
     * already running.
     */
    public static HttpTask createRequest(String strUrl,
                                         Collection<HttpClient.FilePart> fileParts,
                                         JSONObject jo,
                                         HttpTask.TaskFinishListener callback) {
        HttpTask httpTask = new UploadRequest(strUrl, null, fileParts, jo, callback);
        httpTask.execute();
        return httpTask;
    }

    public void release() {
        // Only the audioBridge is released here. Handlers, players and callbacks stay as they are.
        if (audioBridge != null) {
            audioBridge.release();
        }
    }

    public void setPaymentHandler(PaymentHandler paymentHandler) {
        this.paymentHandler = paymentHandler;
    }

    /**
     * Returns a copy, so changes to it neither register nor remove handlers.
     */
    public Map<String, BridgeHandler> getHandlers() {
        Map<String, BridgeHandler> result = new HashMap<>();
        result.putAll(handlers);
        return result;
    }

    public void setPerusalReporter(PerusalReporter perusalReporter) {
        this.perusalReporter = perusalReporter;
    }

    public void setDeviceInfoProvider(DeviceInfoProvider deviceInfoProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
    }

    public interface ToggleListener {
        public void onToggle(boolean enable);
    }

    /**
     * Receives the button image list from navigator.setCustomRightBarButtons and is responsible
     * for answering the page.
     */
    public interface RightBarButtonHandler {
        void setRightBarButtons(List<String> buttonList, ResultCallback callback);
    }
}
