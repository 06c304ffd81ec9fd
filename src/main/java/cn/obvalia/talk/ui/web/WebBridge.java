/*
 * Connects page JavaScript to native handlers inside one WebView. A message from JS arrives on the
 * bridge thread, is moved to the main thread, checked against the page URL, parsed into a Call and
 * sent to the Handler registered under "module.method". The handler answers through a
 * CallbackImpl, which builds a JSON response and evaluates a RendavelBridgeWeb.response(...) call
 * in the same WebView. The WebView is held weakly, and every path drops its work once the view is
 * gone. Handlers share the bridge's handler map and its lazily created debug panel.
 */
package cn.obvalia.talk.ui.web;

import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.obvalia.talk.common.info.InfoProvider;

import com.tencent.smtt.sdk.WebView;
import com.obvalia.data.Param;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现JS-Native通信，和前端代码JSBridge对应。
 * <p/>
 * 使用方法：调用构造函数需要传入一个WebView实例，同一个WebView只能实例化一个WebBridge对象。
 */
public class WebBridge {

    private static final String TAG = "WebBridge";

    /**
     * Results for one call; CallbackImpl sends each outcome to JS as a response tagged with the
     * call's callId.
     */
    public interface Callback {
        void success(Param data);

        void failure(Error error);

        void unsupport();
    }

    /**
     * One JS-to-native request. callId, module and method are required; param is optional.
     */
    private static class Call {
        /**
         * Echoed back in every response so the JS side can match it to its pending request.
         */
        private String mCallId;
        private String mModule;
        private String mMethod;
        private Param mParams;

        /**
         * A missing callId, module or method raises JSONException, which is rethrown unchecked.
         * A missing "param", or one that is not an object, leaves the params null.
         */
        public static Call fromJson(JSONObject json) {
            try {
                Call call = new Call();
                call.mCallId = json.getString("callId");
                call.mModule = json.getString("module");
                call.mMethod = json.getString("method");
                JSONObject param = json.optJSONObject("param");
                call.mParams = param == null ? null : Param.fromJson(param);
                return call;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public interface Handler {
        /**
         * 执行调用发起的指令
         *
         * @param params JS调用Native的参数，可以为null
         * @param cb     处理结果的回调，必须调用它的success、failure或者unsupport中的某一个方法，
         *               避免对JS产生调用阻塞。
         * @return true表示接受该调用，false表示不接受该调用，即不支持这个方法
         */
        boolean handle(Param params, Callback cb);
    }

    /**
     * Binds one callId to the bridge, so a handler can answer later, from any thread, without
     * knowing the id.
     */
    private static class CallbackImpl implements Callback {
        private final WebBridge mBridge;
        private final String mCallId;

        public CallbackImpl(WebBridge bridge, String callId) {
            mBridge = bridge;
            mCallId = callId;
        }

        @Override
        public void success(Param data) {
            mBridge.notifySuccess(mCallId, data);
        }

        @Override
        public void failure(Error error) {
            mBridge.notifyFailure(mCallId, error);
        }

        @Override
        public void unsupport() {
            // JS gets no separate "unsupported" response; it is sent as a failure in the core
            // domain with code 1 and message "not support".
            failure(Error.unsupportError());
        }
    }

    /**
     * Bridge模块名
     */
    private final static String MODULE_CORE = "core";

    /**
     * 在JS-Native通信过程中用到的一些常量
     */
    private final static String BRIDGE_NAME = "RendavelBridgeAndroid";
    private final static String BRIDGE_NAME_WEB = "RendavelBridgeWeb";

    /**
     * Registers the JS entry object before the core handlers, so the info handler's method list
     * already contains core.info, core.showDebugPanel and core.log.
     */
    public WebBridge(WebView webView) {
        mWebViewRef = new WeakReference<>(webView);
        // The WebView keeps the interface object, and that object holds this bridge strongly, so
        // the bridge lives as long as the WebView even though the bridge only references the view
        // weakly.
        webView.addJavascriptInterface(new JavascriptInterfaceImpl(this), BRIDGE_NAME);
        registerCoreHandlers();
    }

    public void registerHandler(String module, String method, Handler handler) {
        // The key is the two names joined by a dot; registering the same pair again replaces the
        // earlier handler.
        mHandlers.put(module + "." + method, handler);
    }

    public void unregisterHandler(String module, String method) {
        mHandlers.remove(module + "." + method);
    }

    /**
     * Serialized as {"domain","code","msg","detail"} inside a failure response's "error" field.
     */
    public static class Error {
        private static final int ERROR_CODE_UNSUPPORT = 1;

        private final String mDomain;
        private final String mMsg;
        private final JSONObject mDetail;
        private final int mCode;

        public Error(String domain, String msg, int code) {
            // Detail defaults to an empty object, so "detail" is always present in the JSON.
            this(domain, msg, new JSONObject(), code);
        }

        public Error(String domain, String msg, JSONObject detail, int code) {
            mDomain = domain;
            mMsg = msg;
            mCode = code;
            mDetail = detail;
        }

        static Error unsupportError() {
            return new Error(MODULE_CORE, "not support", ERROR_CODE_UNSUPPORT);
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("domain", mDomain);
                json.put("code", mCode);
                json.put("msg", mMsg);
                json.put("detail", mDetail);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return json;
        }
    }

    /**
     * 因为JavascriptInterface方法都在BridgeThread中被调用，所以用这个Handler在主线程二次转送。
     */
    private final android.os.Handler mMainThreadHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * JS调用Native的入口类。
     */
    private static class JavascriptInterfaceImpl {
        private final WebBridge mBridge;

        public JavascriptInterfaceImpl(WebBridge bridge) {
            mBridge = bridge;
        }

        @JavascriptInterface
        public void call(final String message) {
            // The whole call is handled on the main thread, so handlers and the debug panel are
            // only touched there.
            mBridge.mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The URL is read when the task runs, not when the message arrived; a rejected
                    // call gets no response at all.
                    if (!allowCall()) {
                        return;
                    }
                    try {
                        // Text that is not JSON, or JSON missing callId, module or method, throws
                        // out of this main-thread task before any response is sent.
                        Call call = Call.fromJson(new JSONObject(message));
                        Callback cb = new CallbackImpl(mBridge, call.mCallId);
                        String name = call.mModule + "." + call.mMethod;
                        Handler handler = mBridge.mHandlers.get(name);
                        // Both an unknown name and a handler that returns false give JS the same
                        // unsupport failure.
                        if (handler == null) {
                            cb.unsupport();
                        } else {
                            boolean supported = handler.handle(call.mParams, cb);
                            if (!supported) {
                                cb.unsupport();
                            }
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }

        /**
         * 有过白名单之后，才允许调用。这是一层安全性考虑，以避免未授权的网站调用到了NativeAPI。
         * 白名单允许file://协议以及指定域名及其子域名。
         *
         * @return true为允许API调用，false为拒绝。
         */
        private boolean allowCall() {
            WebView webView = mBridge.mWebViewRef.get();
            if (webView == null) {
                return false;
            }
            String url = webView.getUrl();
            if (url == null) {
                return false;
            }
            // Any local file URL is allowed without a host check.
            if (url.startsWith("file:///")) {
                return true;
            }
            Uri uri = Uri.parse(url);
            if (uri == null || uri.getHost() == null) {
                return false;
            }
            String host = uri.getHost();
            // A dot must come before the suffix: "m.appdomain.example" and "appdomain.example"
            // pass, while "xappdomain.example" fails.
            return host.endsWith(".appdomain.example") || host.equals("appdomain.example");
        }
    }

    /**
     * Native调用JS的执行方法
     */
    public static void executeJsOnWebView(final WebView webView, final String js) {
        if (hasDestroy(webView)) {
            return;
        }
        // On the main thread the script runs at once; from another thread it is posted to the
        // view, and destruction is checked again when the posted task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // The result callback is null, so any value the script returns is discarded;
                    // if evaluateJavascript throws IllegalStateException, the script is run as a
                    // javascript: URL instead.
                    webView.evaluateJavascript(js, null);
                } catch (IllegalStateException e) {
                    webView.loadUrl("javascript:" + js);
                }
            } else {
                webView.loadUrl("javascript:" + js);
            }
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (hasDestroy(webView)) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            webView.evaluateJavascript(js, null);
                        } catch (IllegalStateException e) {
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
     * A null view counts as destroyed. Only RendavelWebView tracks destruction; any other WebView
     * is treated as alive.
     */
    private static boolean hasDestroy(final WebView webView) {
        if (null == webView) {
            return true;
        }
        if (webView instanceof RendavelWebView) {
            return ((RendavelWebView) webView).hasDestroy();
        }
        return false;
    }

    /**
     * Core handlers are registered under the "core" module and use the bridge's own state: the
     * handler map, the weak WebView and the debug panel.
     */
    private void registerCoreHandlers() {
        registerHandler(MODULE_CORE, "info", new Handler() {
            @Override
            public boolean handle(Param params, Callback cb) {
                JSONObject json = new JSONObject();
                InfoProvider.fillInfo(json);
                try {
                    // Lists every key registered when info is called, including handlers added
                    // after construction, in HashMap order (no fixed order).
                    json.put("methods", Arrays.asList((Object[]) mHandlers.keySet().toArray()));
                } catch (JSONException e) {
                    throw new RuntimeException();
                }
                cb.success(Param.fromJson(json));
                return true;
            }
        });

        registerHandler(MODULE_CORE, "showDebugPanel", new Handler() {
            @Override
            public boolean handle(Param params, Callback cb) {
                // Requires params with a Boolean "show". Null params are reported as unsupported;
                // a missing key throws here.
                if (params == null) {
                    return false;
                }
                boolean show = (Boolean) params.get("show");
                // The panel is created once, from the WebView's context, on the first successful
                // call; later calls only change its visibility. If the WebView is already
                // collected, JS gets unsupport.
                if (mDebugPanel == null) {
                    WebView webView = mWebViewRef.get();
                    if (webView == null) {
                        return false;
                    } else {
                        mDebugPanel = DebugPanel.installFullScreen(webView.getContext());
                    }
                }
                mDebugPanel.setVisibility(show ? View.VISIBLE : View.GONE);
                cb.success(null);
                return true;
            }
        });

        registerHandler(MODULE_CORE, "log", new Handler() {
            @Override
            public boolean handle(Param params, Callback cb) {
                // The message always goes to logcat. Success is reported only when a debug panel
                // exists; otherwise JS gets unsupport, as it does without params.
                if (params == null) {
                    return false;
                }
                String msg = (String) params.get("msg");
                Log.d(TAG, msg);
                if (mDebugPanel != null) {
                    mDebugPanel.appendLog(msg);
                    cb.success(null);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Weak so the bridge does not keep the view alive; every use checks get() for null and then
     * skips its work.
     */
    private final WeakReference<WebView> mWebViewRef;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    /**
     * Null until showDebugPanel first succeeds; the log handler's success depends on it.
     */
    private DebugPanel mDebugPanel;

    /**
     * Response shape is {"callId":id,"data":...}; with null data the key is left out, e.g.
     * showDebugPanel's success(null) with callId "7" sends {"callId":"7"}.
     */
    private void notifySuccess(String callId, Param data) {
        Param json = new Param();
        json.put("callId", callId);
        if (data != null) {
            json.put("data", data);
        }
        // The JSON text is placed directly as the argument of a call to the JS side's response
        // function; if the view has been collected, the response is dropped.
        String js = "RendavelBridgeWeb.response(" + json.toJson().toString() + ")";
        WebView webView = mWebViewRef.get();
        if (webView != null) {
            WebBridge.executeJsOnWebView(webView, js);
        }
    }

    private void notifyFailure(String callId, Error error) {
        Param json = new Param();
        json.put("callId", callId);
        // E.g. unsupport yields {"callId":id,"error":{"domain":"core","code":1,"msg":"not
        // support","detail":{}}}.
        json.put("error", error.toJson());
        String js = "RendavelBridgeWeb.response(" + json.toJson().toString() + ")";
        WebView webView = mWebViewRef.get();
        if (webView != null) {
            WebBridge.executeJsOnWebView(webView, js);
        }
    }
}
