/*
 * Wraps one shared OkHttp client for JSON GET and POST calls, multipart and raw-byte uploads, file
 * downloads and raw streams, and turns each response into an HttpResult that carries a success
 * flag, an error code and error text in Chinese or English. Each request first goes through
 * resolveUrl against baseUrl. Common parameters from ParamsProcessor and a sign query are added
 * where the caller asks for them. Then executeSyncWithTimeout or enqueueWithTimeout tags a
 * per-request timeout, reports slow, 5xx or failed hosts to HostScheduler and RequestMonitor, and
 * builds the result through parseResponse and checkResult. HostStatsInterceptor writes each call's
 * remote IP into callHosts, which the timeout paths use to record that IP in failedHosts, while
 * HttpDnsResolver resolves names and falls back to the system resolver. init, or getInstance, must
 * run before requireInstance or any instance method.
 */
package com.obvalia.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.DegradationFilter;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.IoUtil;
import com.obvalia.utils.Logger2;
import cn.cydevex.jni.StringKit;
import com.obvalia.network.statistics.StatisticsManager;
import apm.log.ApmLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton: the OkHttpClient, the DNS resolver, the listeners and the host maps are
 * static, so every instance method works on the same shared state.
 */
public class HttpClient {

    /**
     * One file part of a multipart upload: uploadFilesSync sends file under the field formName,
     * with file.getName() as the file name and mimeType parsed into the part's media type.
     */
    public static class FilePart {
        public final File file;
        public final String formName;
        public final String mimeType;

        public FilePart(File file, String formName) {
            // Without an explicit type, the part is sent as generic binary.
            this(file, formName, "application/octet-stream");
        }

        public FilePart(File file, String formName, String mimeType) {
            this.file = file;
            this.formName = formName;
            this.mimeType = mimeType;
        }
    }

    /**
     * Pairs an OkHttp Request with an optional callback, and holds the Call once the request is
     * executed or enqueued, so the caller can cancel it through the object that getAsync and
     * postAsync return.
     */
    public static class HttpRequest {

        private Request request;
        private ResultCallback callback;

        public interface ResultCallback {
            void onComplete(HttpResult result);
        }

        public HttpResult.ErrorCategory errorCategory = HttpResult.ErrorCategory.kErrorCateDefault;

        /**
         * Stays null until executeSyncWithTimeout or enqueueWithTimeout creates the call, so
         * calling cancel before that only sets the flag.
         */
        private Call call;
        /**
         * Volatile because cancel may run on one thread while OkHttp's callback thread reads the
         * flag in onFailure.
         */
        private volatile boolean canceled = false;

        public HttpRequest(Request request) {
            this.request = request;
        }

        /**
         * The flag is set before the call is canceled so that, when OkHttp reports the canceled
         * call through onFailure, the async callback sees isCanceled() and returns without
         * delivering a result. onResponse does not consult the flag.
         */
        public void cancel() {
            canceled = true;
            if (call != null && !call.isCanceled()) {
                call.cancel();
                call = null;
            }
        }

        public boolean isCanceled() {
            return canceled;
        }

        public HttpRequest(Request request, ResultCallback callback) {
            this.request = request;
            this.callback = callback;
            long time = System.currentTimeMillis();
        }
    }

    /**
     * Outcome of one request: the transport data (statusCode, headers, body), the parsed JSON, and
     * the classification that checkResult or setError derives from them.
     */
    public static class HttpResult {
        public enum ErrorCategory {
            kErrorCateDefault,
            kErrorCateServerRet
        }

        /**
         * Set to true only by checkResult, through parseRetCode for JSON or isHttpOk otherwise; it
         * starts as false.
         */
        public boolean success;
        public int statusCode;
        public Headers headers;
        public String body;
        /**
         * Starts as an empty object so that optInt and optString in checkResult have something to
         * read even when no JSON was parsed.
         */
        public JSONObject json;
        /**
         * Filled by checkResult: the server's data object on JSON success, the data object or an
         * empty one on a server-ret failure, or an empty object on an offline or HTTP failure. It
         * stays null when an error was set before checkResult ran.
         */
        public JSONObject data;

        /**
         * A non-null value means the failure is already decided: checkResult returns at once and
         * leaves success false.
         */
        private String errorMessage;
        private String msg;
        private Throwable cause;
        public String filePath;
        public String contentType;
        public String requestUrl;

        /**
         * kErrorCateDefault covers transport and HTTP failures; checkResult switches to
         * kErrorCateServerRet only when the HTTP status is 2xx but the body's ret is not 1.
         */
        public ErrorCategory errorCategory = ErrorCategory.kErrorCateDefault;
        /**
         * Holds 1000 (generic network error), 1001 (offline), 1002 (unknown host), an HTTP status
         * code, or the server's ret value, depending on which branch set it.
         */
        public int errorCode = 0;

        public HttpResult() {
            this.json = new JSONObject();
        }

        /**
         * Maps 401, 400 and 404 to fixed text, and for 404 picks the service wording for JSON and
         * the document wording otherwise. Any other status appends the code: 503 becomes "Server
         * process error, msg: 503", or the Chinese equivalent.
         */
        private String buildErrorMessage(boolean isJson) {
            if (HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) {
                return (DisplayUtils.isChinese() ? "服务器认证失败" : " Server authorization failure");
            } else if (HttpURLConnection.HTTP_BAD_REQUEST == statusCode) {
                return (DisplayUtils.isChinese() ? "请求参数错误" : "Requested parameters error");
            } else if (HttpURLConnection.HTTP_NOT_FOUND == statusCode) {
                if (isJson) {
                    return (DisplayUtils.isChinese() ? "请求服务不存在" : "non-existent requested service");
                } else {
                    return (DisplayUtils.isChinese() ? "请求文件不存在" : "non-existent requested doc");
                }
            }
            return (DisplayUtils.isChinese() ? "服务器处理失败，错误码: " : "Server process error, msg: ") + statusCode;
        }

        private String getJsonMessage() {
            return json.optString("msg");
        }


        /**
         * 解析http请求返回体中的ret字段值
         *
         * @return int 含义见响应体中的ret字段
         */
        private int parseRetCode() {
            // Only ret == 1 marks success. Any other value, including a missing field, which
            // optInt reads as 0, leaves success at its initial false.
            int retCode = json != null ? json.optInt("ret") : 0;
            if (retCode == 1) {
                success = true;
            }
            return retCode;
        }

        /**
         * Classifies a transport exception into errorCode and errorMessage; callers invoke it
         * before checkResult, so the early return there keeps this classification.
         */
        private void setError(Call call, Throwable e) {
            cause = e;
            Logger2.error(e.toString());

            // An offline device takes precedence over the exception type: the result is always
            // 1001 with the poor-connection text.
            if (!NetworkStateReceiver.isConnected()) {
                errorCode = 1001;
                errorMessage = DisplayUtils.isChinese() ?
                        "您的网络状况较差，请检查网络连接~" : "Your network connection is poor, please check it.";
                return;
            }

            String cls = e.getClass().getSimpleName();
            // A timeout also records the IP this call connected to, which HostStatsInterceptor
            // stored in callHosts, as failed at the current time. The callers remove the callHosts
            // entry only after this method runs.
            if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                cls = DisplayUtils.isChinese() ? "网络连接超时" : "Connection timeout";
                if (callHosts.containsKey(call)) {
                    String ip = callHosts.get(call);
                    if (!TextUtils.isEmpty(ip)) {
                        failedHosts.put(ip, System.currentTimeMillis());
                    }
                }
            } else if (e instanceof SocketException
                    || e instanceof InterruptedException
                    || e instanceof SSLException || e instanceof UnknownHostException) {
                // Other common transport failures get the check-network prefix plus the
                // exception's simple class name, for example "Network exception, please check it:
                // SocketException".
                cls = (DisplayUtils.isChinese() ? "网络连接异常，请检查网络后重试: " : "Network exception, please check it: ") + cls;
            }

            if (e instanceof UnknownHostException) {
                errorCode = 1002;
            } else {
                errorCode = 1000;
            }

            // getSimpleName() is empty for anonymous exception classes, so that case falls back to
            // the generic network text.
            errorMessage = TextUtils.isEmpty(cls) ? (DisplayUtils.isChinese() ? "网络连接异常，请检查网络后重试" :
                    "Network exception, please check it.") : cls;
        }

        /**
         * Decides success and the error fields once the response has been read; parseResponse
         * calls it, and so do the async failure path and downloadFile.
         */
        public void checkResult(boolean isJson) {
            if (errorMessage != null) {
                return;
            }

            //如果请求返回错误，组装错误信息
            if (isJson) {
                parseRetCode();
            } else {
                success = isHttpOk();
            }
            if (!success) {
                // Failure branches are checked in order: offline first, then a non-2xx status, and
                // only then a server-side ret failure inside a 2xx response.
                if (!NetworkStateReceiver.isConnected()) {
                    errorCode = 1001;
                    errorMessage = DisplayUtils.isChinese() ?
                            "您的网络状况较差，请检查网络连接~" : "Your network connection is poor, please check it.";
                    data = new JSONObject();
                } else if (!isHttpOk()) {
                    // Example: a 404 on a JSON request gives errorCode 404 and the "non-existent
                    // requested service" text.
                    errorCode = statusCode;
                    errorMessage = buildErrorMessage(isJson);
                    data = new JSONObject();
                } else {
                    // 2xx with ret other than 1: for example ret -11 gives errorCode -11 and the
                    // server's msg, and getResultCode maps that to -11. A 2xx other than 200 lands
                    // here with errorCode 0 and an empty message, because no JSON was parsed.
                    errorCategory = ErrorCategory.kErrorCateServerRet;
                    errorCode = json.optInt("ret");
                    errorMessage = getJsonMessage();
                    data = json.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                }
                // Each failure classified here is also sent to ApmLogger as an HttpEngineException
                // event carrying the url, the message and the code.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", requestUrl);
                    jsonObject.put("errorMsg", errorMessage);
                    jsonObject.put("errorCode", errorCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApmLogger.logEvent("HttpEngineException", "1001", jsonObject.toString());
            } else if (isJson) {
                // On JSON success, data and msg come from the body; a missing data object becomes
                // an empty one so callers can read from it without a null check.
                data = json.optJSONObject("data");
                msg = json.optString("msg");
                if (data == null) {
                    data = new JSONObject();
                }
            }
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public Throwable getCause() {
            return cause;
        }

        /**
         * Collapses authorization-type failures into two codes: HTTP 401 and server ret -11 return
         * -11, server ret -12 returns -12, and everything else, including success with errorCode
         * 0, returns -1.
         */
        public int getResultCode() {
            if ((ErrorCategory.kErrorCateDefault == errorCategory && HttpURLConnection.HTTP_UNAUTHORIZED == errorCode) ||
                    (ErrorCategory.kErrorCateServerRet == errorCategory && -11 == errorCode) ||
                    (ErrorCategory.kErrorCateServerRet == errorCategory && -12 == errorCode)) {
                if (errorCode == -12) {
                    return -12;
                }
                return -11;
            }
            return -1;
        }

        public boolean isHttpOk() {
            // Integer division makes 200 to 299 count as OK. A status left at 0, as when an
            // exception prevented any response, is not OK.
            return 2 == statusCode / 100;
        }

        public void setErrorMessage(String message) {
            errorMessage = message;
        }

        public String getMsg() {
            // Set only on JSON success; on failure the server's msg is in errorMessage instead.
            return msg;
        }

        /**
         * getMessage, errorMessage and errMsg all return the same field as getErrorMessage.
         */
        public String getMessage() {
            return errorMessage;
        }

        public String errorMessage() {
            return errorMessage;
        }

        public String errMsg() {
            return errorMessage;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    /**
     * Receives per-call host health from reportSuccess and reportFailure: the URL's protocol and
     * host, plus the connected IP from callHosts, or "" when none was recorded.
     */
    public interface RequestMonitor {
        void onSuccess(final String protocol, final String host, final String callHost);

        void onFailure2(final String protocol, final String host, final String callHost);
    }

    /**
     * Receives descriptions of downloads that failed their MD5 or length check, through
     * notifyError.
     */
    public interface ErrorListener {

        void onError(String desc);
    }

    /**
     * Notified with the new value each time setBaseUrl runs.
     */
    public interface BaseUrlListener {

        void onBaseUrlChanged(String newUrl);
    }

    /**
     * Instrumentation hooks. HostStatsInterceptor raises onResponse2 and onError, parseResponse
     * raises onBodyParsed only for failed results, and HttpDnsResolver raises onDnsLookup. For
     * onError, the interceptor passes the call's start timestamp as the first argument and the
     * elapsed milliseconds as costDns.
     */
    public interface NetworkListener {
        void onResponse2(final Call call, final Response response, Connection connection, final int costDns);

        void onError(final long costConnect, final Call call, final Request userRequest,
                     final Connection httpConnection,
                     final int costDns, final IOException e);

        void onBodyParsed(final Call call, final Response response, final int dataLength,
                          final String err);

        void onDnsLookup(String hostname, final List<InetAddress> ips, final int costMs, final String error, String remoteHost);
    }

    /**
     * Marker type for interceptors accepted by addExtraInterceptor, which adds them as application
     * interceptors on a rebuilt client.
     */
    public interface ExtraInterceptor extends Interceptor {

    }

    private static final MediaType jsonType = MediaType.parse("application/json");
    private static final MediaType binaryType = MediaType.parse("application/octet-stream");
    private static final MediaType jpegType = MediaType.parse("image/jpeg");
    private static final MediaType amrType = MediaType.parse("audio/amr");
    private static NetworkListener networkListener;
    /**
     * Host that replaceUploadHost substitutes into upload URLs whose host is not in trustedHosts.
     */
    private String uploadHost = "upload.service.example";
    /**
     * Installed as a network interceptor so that chain.connection() is the live connection and its
     * socket's remote IP can be read.
     */
    private static final HostStatsInterceptor networkInterceptor = new HostStatsInterceptor();
    /**
     * Installed as an application interceptor, because OkHttp allows chain timeouts to be changed
     * only there, not in a network interceptor.
     */
    private static final TimeoutInterceptor timeoutInterceptor = new TimeoutInterceptor();

    private static ErrorListener errorListener;
    private static BaseUrlListener baseUrlListener;
    private static RequestMonitor requestMonitor;

    /**
     * Volatile so the double-checked creation in initHttpDns publishes a fully built resolver to
     * other threads.
     */
    private static volatile HttpDnsResolver httpDns = null;
    /**
     * Built once by initClient, then replaced by addExtraInterceptor and patched by replaceDns;
     * volatile so readers see the latest client.
     */
    private static volatile OkHttpClient client;
    /**
     * Passed to HttpDnsResolver at construction; when false, shouldDegradeHttpDNS always asks the
     * service to skip HTTPDNS.
     */
    private boolean httpDnsEnabled = true;

    private static volatile HttpClient instance = null;

    /**
     * When set, addCommonParams runs it on every parameter object before the request is built.
     */
    private ParamsProcessor paramsProcessor;
    /**
     * callStartTimes is written by the event listener on callStart and removed on callEnd or
     * callFailed. callHosts maps a call to the remote IP recorded by HostStatsInterceptor and is
     * removed when the call completes.
     * failedHosts maps an IP to the time it last timed out.
     */
    public static Map<Call, Long> callStartTimes = new ConcurrentHashMap<>();
    public static Map<Call, String> callHosts = new ConcurrentHashMap<>();
    /**
     * Entries leave this map only in HostStatsInterceptor, when a new connection to the same IP
     * arrives 30 minutes or more after the recorded timeout.
     */
    public static Map<String, Long> failedHosts = new ConcurrentHashMap<>();

    /**
     * Fallback for requests that reach TimeoutInterceptor without an Integer tag, such as those
     * from downloadFile and openStream; it holds whatever the latest executeSyncWithTimeout or
     * enqueueWithTimeout call stored.
     */
    private static int timeoutSeconds = 15;

    /**
     * Matched as suffixes of the URL path by isUploadPath. For example, a path ending in
     * /upload/photo matches, even after a longer prefix such as /v2/upload/photo.
     */
    public static final String[] uploadPaths = {"/base/storage/upload/video/once",
            "/upload/daltenix/audio",
            "/upload/onceaudio",
            "/upload/oncepic",
            "/upload/once",
            "/upload/photo",
            "/upload/blockdata",
            "/upload/liveaudio",
            "/upload/file",
            "/upload/curriculum/cover",
            "/upload/avatar",
            "/upload/multiroom/audio",
            "/upload/base/report/crashfile",
            "/account/set_avatar"
    };

    /**
     * Prefix for relative URLs in resolveUrl; HostStatsInterceptor also strips it from request
     * URLs to get the API name used in statistics.
     */
    private String baseUrl;

    /**
     * When true, replaceUploadHost leaves every URL unchanged.
     */
    private static Boolean hostReplaceDisabled = false;

    /**
     * When false, the constructor skips creating the HTTPDNS resolver, enqueueWithTimeout drops
     * the request without calling the callback, and addCommonParams returns null.
     */
    private static boolean requestEnabled = true;

    private static Boolean debugEnabled = false;

    /**
     * Hosts that replaceUploadHost keeps as they are; setTrustedHosts only replaces this list with
     * a non-empty one.
     */
    public static ArrayList<String> trustedHosts;

    /**
     * Creates the singleton on first use, so this never returns null for a non-null context.
     */
    public static HttpClient getInstance(Context context) {
        init(context);
        return instance;
    }

    public static HttpClient getDefault(Context context) {
        return getInstance(context);
    }

    /**
     * For code that cannot supply a Context; it throws unless init has already run.
     */
    public static HttpClient requireInstance() {
        if (instance == null) {
            throw new RuntimeException("Should call init before call getInstance");
        } else {
            return instance;
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Order matters: the network-state receiver is registered first so
     * NetworkStateReceiver.isConnected() works in error handling, and the resolver is created
     * before initClient so the builder can install it. If requests are disabled at this point, the
     * client uses OkHttp's default DNS until setRequestEnabled installs httpDns through
     * replaceDns.
     */
    private HttpClient(Context context) {
        NetworkStateReceiver.register(context);
        if (requestEnabled) {
            initHttpDns(context, httpDnsEnabled);
        }
        initClient();
    }

    /**
     * Falls back to "https" for an empty or unparsable URL, so monitors always receive a protocol.
     */
    private String getProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return "https";
        } else {
            try {
                URL parsedUrl = new URL(url);
                return parsedUrl.getProtocol();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "https";
            }
        }
    }

    public static boolean isRequestEnabled() {
        return requestEnabled;
    }

    /**
     * Double-checked locking on the volatile instance; the application context is stored so the
     * singleton does not keep a reference to the caller's Activity or Service context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * Only the first resolver is kept; later calls, including one from setRequestEnabled with a
     * different flag, return without changing it.
     */
    private static void initHttpDns(Context context, boolean httpDnsEnabled) {
        if (HttpClient.httpDns != null) {
            return;
        }
        synchronized (HttpClient.class) {
            if (HttpClient.httpDns != null) {
                return;
            }
            HttpClient.httpDns = new HttpDnsResolver(context, httpDnsEnabled);
        }
    }

    /**
     * The client is built once; the 15-second defaults set here are overridden per call by
     * TimeoutInterceptor with the tagged or static timeout.
     */
    private void initClient() {
        if (client != null) {
            return;
        }
        synchronized (HttpClient.class) {
            if (client != null) {
                return;
            }
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            clientBuilder.addInterceptor(timeoutInterceptor);
            //连接超时时间设置为15s
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            //读取超时时间设置为15s
            clientBuilder.readTimeout(15, TimeUnit.SECONDS);
            //写入超时时间设置为15s
            clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
            //连接失败时重试
            clientBuilder.retryOnConnectionFailure(true);

            // httpDns is null only when requests were disabled at construction; the client then
            // resolves names with OkHttp's system DNS.
            if (httpDns != null) {
                clientBuilder.dns(httpDns);
            }
            clientBuilder.hostnameVerifier(SslHostVerifierFactory.createHostnameVerifier());
            clientBuilder.addNetworkInterceptor(networkInterceptor);
            clientBuilder.cookieJar(new WebViewCookieJar());
            // Each call gets its own listener, which puts the start time into callStartTimes on
            // callStart and removes it on callEnd or callFailed.
            clientBuilder.eventListenerFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return new EventListener() {
                        @Override
                        public void callStart(Call call) {
                            callStartTimes.put(call, System.currentTimeMillis());
                        }

                        @Override
                        public void callEnd(Call call) {
                            callStartTimes.remove(call);
                        }

                        @Override
                        public void callFailed(Call call, IOException ioe) {
                            callStartTimes.remove(call);
                        }
                    };
                }
            });

            client = clientBuilder.build();
            // Raises OkHttp's per-host limit on concurrently running async calls from its default
            // of 5 to 10; synchronous execute() calls are not limited by the dispatcher.
            client.dispatcher().setMaxRequestsPerHost(10);
        }
    }

    /**
     * Chooses isJson for getAsync. URLs without a scheme count as API calls, as do hosts that
     * HostScheduler reports as active and URLs containing ".service.example". For example,
     * "/user/info" gives true, while a full URL on another domain gives false unless HostScheduler
     * matches it.
     */
    private boolean isApiUrl(String url) {
        if (url == null) {
            return false;
        }
        if (!(url.startsWith("http:") || url.startsWith("https:"))) {
            return true;
        } else if (HostScheduler.matchesActiveHost(url)) {
            return true;
        } else {
            return url.contains(".service.example");
        }
    }

    // 判断响应是否为5xx服务器错误
    private boolean isServerError(Response response) {
        // A null response is never treated as a server error; any status from 500 to 599 is.
        if (response == null) {
            return false;
        }
        int code = response.code();
        return code >= 500 && code <= 599;
    }

    /**
     * Uses only the path part of the URL, so query strings and hosts do not affect the match
     * against uploadPaths.
     */
    private boolean isUploadPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        for (String uploadPath: uploadPaths) {
            if (!TextUtils.isEmpty(path) && path.endsWith(uploadPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds key=value pairs joined by '&', URL-encoding only the values. For example, {"a":"x
     * y","b":1} gives "a=x+y&b=1". The order follows the JSONObject's key iteration. An exception
     * during encoding stops the loop and returns the pairs built so far.
     */
    private static String encodeParams(JSONObject params) {
        if (params == null) {
            return "";
        }

        Iterator<String> it = params.keys();
        StringBuilder sb = new StringBuilder();
        try {
            while (it.hasNext()) {
                String key = it.next();
                Object val = params.opt(key);

                sb.append(key);
                sb.append('=');
                sb.append(URLEncoder.encode(val.toString(), "utf-8"));

                if (it.hasNext()) {
                    sb.append('&');
                }
            }
        } catch (Exception e) {
        }

        return sb.toString();
    }

    /**
     * Returns without notifying when call is null; otherwise it reports the URL's protocol and
     * host and the IP recorded in callHosts, which must still be present, so callers run this
     * before removing the call's entry.
     */
    private void reportFailure(Call call) {
        if (call == null) {
            return;
        }
        if (requestMonitor != null) {
            String protocol = getProtocol(call.request().url().toString());
            String host = getHost(call.request().url().toString());
            String callHost = callHosts.containsKey(call) ?
                    callHosts.get(call) : "";
            requestMonitor.onFailure2(protocol, host, callHost);
        }
    }

    private void reportSuccess(Call call) {
        if (call == null) {
            return;
        }
        if (requestMonitor != null) {
            String protocol = getProtocol(call.request().url().toString());
            String host = getHost(call.request().url().toString());
            String callHost = callHosts.containsKey(call) ?
                    callHosts.get(call) : "";
            requestMonitor.onSuccess(protocol, host, callHost);
        }
    }

    /**
     * Forwards integrity-failure text from downloadFile to the registered ErrorListener, if any.
     */
    private void notifyError(String desc) {
        if (errorListener != null) {
            errorListener.onError(desc);
        }
    }

    /**
     * Guarantees a plf-trace-id header of the form "<random UUID>-<epoch millis>" unless the
     * caller already supplied one. When a map is passed in, the id is written into that
     * caller-owned map. addHeader is used, so entries never replace headers already on the
     * builder.
     */
    private static void addTraceHeaders(Request.Builder builder, LinkedHashMap<String,
            String> headers) {
        if (null == headers) {
            headers = new LinkedHashMap<>();
            headers.put("plf-trace-id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        } else if (!headers.containsKey("plf-trace-id")){
            headers.put("plf-trace-id", UUID.randomUUID().toString() + "-" + System.currentTimeMillis());
        }
        for (Map.Entry<String, String> header: headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
    }

    /**
     * Reads the whole body into memory, decodes it with the Content-Type charset or UTF-8, and
     * parses JSON only for status 200. bodyLength stays -1 when there is no body. A JSON parse
     * failure sets an error message first, so checkResult keeps that error instead of reading ret.
     */
    private static HttpResult parseResponse(Call call, Response response, boolean isJson) throws IOException {
        HttpResult result = new HttpResult();
        result.statusCode = response.code();
        result.headers = response.headers();

        int bodyLength = -1;
        ResponseBody body = response.body();
        if (body != null) {
            byte[] bytes = body.bytes();
            bodyLength = bytes.length;
            MediaType mediaType = body.contentType();

            // charset(UTF_8) already returns UTF-8 when the media type names no charset; the null
            // check below is a further guard.
            Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
            }
            result.body = new String(bytes, charset.name());
            // Closing the body releases the connection back to the pool now that its bytes are
            // held in memory.
            body.close();
        }

        if (HttpURLConnection.HTTP_OK == result.statusCode && isJson) {
            try {
                result.json = new JSONObject(result.body);
            } catch (JSONException e) {
                result.json = new JSONObject();
                Logger2.error("json parse fail, _respondStr: " + result.body);
                result.setErrorMessage("响应解析失败");
            }
        }

        result.checkResult(isJson);
        // onBodyParsed fires only for failed results, giving the listener the raw response, the
        // byte length and the error text.
        if (!result.success && networkListener != null) {
            networkListener.onBodyParsed(call, response, bodyLength, result.errorMessage);
        }

        return result;
    }

    public static void setErrorListener(ErrorListener listener) {
        HttpClient.errorListener = listener;
    }

    public static void setHostReplaceDisabled(boolean disabled) {
        hostReplaceDisabled = disabled;
    }

    public static void registerErrorListener(ErrorListener listener) {
        setErrorListener(listener);
    }

    public static void registerBaseUrlListener(BaseUrlListener listener) {
        setBaseUrlListener(listener);
    }

    public static void setBaseUrlListener(BaseUrlListener listener) {
        HttpClient.baseUrlListener = listener;
    }

    public static void setRequestMonitor(RequestMonitor requestMonitor) {
        HttpClient.requestMonitor = requestMonitor;
    }

    public static void setNetworkListener(NetworkListener networkListener) {
        HttpClient.networkListener = networkListener;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        HttpClient.debugEnabled = debugEnabled;
    }

    /**
     * Only a switch from disabled to enabled creates the resolver if needed and swaps it into the
     * existing client; disabling never removes it.
     */
    public static void setRequestEnabled(Context context, boolean httpRequestEnable) {
        if (!requestEnabled && httpRequestEnable) {
            initHttpDns(context.getApplicationContext(), true);
            replaceDns();
        }
        requestEnabled = httpRequestEnable;
    }

    /**
     * Uses the 15-second default timeout.
     */
    private HttpResult executeSync(HttpRequest request, boolean isJson) {
        return executeSyncWithTimeout(request, isJson, 15);
    }

    /**
     * Blocks the calling thread until the response is read, then runs the callback, if any, on
     * that same thread, unlike the async path, which delivers on the main thread.
     */
    private HttpResult executeSyncWithTimeout(HttpRequest request, boolean isJson, int timeoutInSeconds) {
        if (request.request == null) {
            throw new InvalidParameterException("should set mRawRequest for req parameter");
        }
        // The timeout is tagged on this request, and TimeoutInterceptor prefers the tag. The static
        // value set here applies only to untagged calls that reach the interceptor afterwards.
        timeoutSeconds = timeoutInSeconds;
        // The Integer tag carries the timeout to TimeoutInterceptor for this call only, so
        // concurrent calls with different timeouts do not interfere.
        request.call = client.newCall(request.request.newBuilder().tag(Integer.class, timeoutInSeconds).build());
        HttpResult result;
        try {
            long startTime = System.currentTimeMillis();
            Response response = request.call.execute();
            long time = System.currentTimeMillis() - startTime;
            // A response slower than 3000 ms, or any 5xx, counts as a host failure:
            // HostScheduler.promoteHost gets the URL, and the monitor hears onFailure2 even though
            // a response arrived.
            if (time > 3000 || isServerError(response)) {
                HostScheduler.promoteHost(request.call.request().url().toString());
                reportFailure(request.call);
            } else {
                reportSuccess(request.call);
            }
            // An IOException while reading the body in parseResponse also goes to the catch blocks
            // below, after the host has already been reported.
            result = parseResponse(request.call, response, isJson);
            result.requestUrl = request.request.url().toString();
        } catch (SSLHandshakeException e) {
            result = new HttpResult();
            result.setError(request.call, e);
            result.requestUrl = request.request.url().toString();
            HostScheduler.promoteHost(request.call.request().url().toString());
            reportFailure(request.call);
        } catch (IOException e) {
            result = new HttpResult();
            result.setError(request.call, e);
            result.requestUrl = request.request.url().toString();
            HostScheduler.promoteHost(request.call.request().url().toString());
            reportFailure(request.call);
        }

        if (request.callback != null) {
            request.callback.onComplete(result);
        }
        // Runs after setError and the report calls, which read this entry, so it leaves callHosts
        // bounded to calls still in flight.
        if (callHosts.containsKey(request.call)) {
            callHosts.remove(request.call);
        }
        return result;
    }

    private void enqueue(HttpRequest request, final boolean isJson) {
        enqueueWithTimeout(request, isJson, 15);
    }

    /**
     * Returns at once; the outcome arrives on the main thread through the callback. When requests
     * are disabled, nothing is sent and the callback is never called.
     */
    private void enqueueWithTimeout(final HttpRequest request, final boolean isJson, int timeoutInSeconds) {
        if (request.request == null) {
            throw new InvalidParameterException("should set mRawRequest for req parameter");
        }
        if (!requestEnabled) {
            reportFailure(null);
            Logger2.info("enqueueRequest disable");
            return;
        }
        timeoutSeconds = timeoutInSeconds;
        Logger2.info("enqueueRequest enable");
        request.call = client.newCall(request.request.newBuilder().tag(Integer.class, timeoutInSeconds).build());
        final long startTime = System.currentTimeMillis();
        request.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A request canceled through HttpRequest.cancel gets no callback at all on the
                // failure path.
                if (request.isCanceled()) {
                    return;
                }
                if (e != null) {
                    HostScheduler.promoteHost(call.request().url().toString());
                    reportFailure(call);
                } else {
                    reportSuccess(call);
                }
                // No status code is set on this result. setError records the exception, so
                // checkResult keeps that error.
                HttpResult result = new HttpResult();
                if (e != null) {
                    result.setError(call, e);
                }
                result.checkResult(isJson);
                result.requestUrl = request.request.url().toString();
                if (request.callback != null) {
                    // Callbacks always run on the main thread: directly if OkHttp happens to call
                    // back on it, otherwise posted through a main-looper Handler, which runs after
                    // this method returns.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        request.callback.onComplete(result);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        final HttpResult finalResult = result;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                request.callback.onComplete(finalResult);
                            }
                        });
                    }
                }
                if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                    // 发生超时，加入黑名单
                    if (callHosts.containsKey(call)) {
                        String hostAddress = callHosts.get(call);
                        if (!TextUtils.isEmpty(hostAddress)) {
                            failedHosts.put(hostAddress, System.currentTimeMillis());
                        }
                    }
                }
                if (callHosts.containsKey(call)) {
                    callHosts.remove(call);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same host-health rule as the sync path: more than 3000 ms from enqueue, or a
                // 5xx, counts as a failure.
                if (System.currentTimeMillis() - startTime > 3000 || isServerError(response)) {
                    HostScheduler.promoteHost(call.request().url().toString());
                    reportFailure(call);
                } else {
                    reportSuccess(call);
                }
                HttpResult httpResult = parseResponse(call, response, isJson);
                // requestUrl is filled only when there is a callback to receive the result.
                if (request.callback != null) {
                    httpResult.requestUrl = request.request.url().toString();
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        request.callback.onComplete(httpResult);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        final HttpResult finalHttpResult = httpResult;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                request.callback.onComplete(finalHttpResult);
                            }
                        });
                    }
                }
                if (callHosts.containsKey(call)) {
                    callHosts.remove(call);
                }
            }
        });
    }

    /**
     * 按当前设置的超时时间处理每个请求
     */
    public static class TimeoutInterceptor implements Interceptor {

        /**
         * Each call's effective connect, read and write timeout is set here per chain, so changing
         * the client's builder defaults alone would not change request timeouts.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            // This overrides the 15 s connect, read and write defaults set in initClient with the
            // timeout tagged on the request, or the static timeoutSeconds when there is none. For
            // example, uploadFiles(..., 60) gives 60 s on all three phases.
            Integer tagged = request.tag(Integer.class);
            int seconds = tagged != null ? tagged : timeoutSeconds;
            return chain.withConnectTimeout(seconds, TimeUnit.SECONDS)
                    .withReadTimeout(seconds, TimeUnit.SECONDS)
                    .withWriteTimeout(seconds, TimeUnit.SECONDS)
                    .proceed(request);
        }
    }

    /**
     * Records the connected IP for each call, expires failed IPs, and reports per-API latency to
     * StatisticsManager: event 1 with the server round trip on success, event 2 with the elapsed
     * wall-clock time on an IOException.
     */
    private static class HostStatsInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                Connection connection = chain.connection();
                if (connection != null) {
                    // The socket's remote address is the IP actually chosen after DNS, which is
                    // what failedHosts and the monitors key on.
                    String hostAddress = connection.socket().getInetAddress().getHostAddress();
                    if (!TextUtils.isEmpty(hostAddress)) {
                        callHosts.put(chain.call(), hostAddress);
                        if (failedHosts.containsKey(hostAddress)) {
                            long time = failedHosts.get(hostAddress);
                            // 如果超过30分钟，则重新启用此IP
                            if (System.currentTimeMillis() - time >= 30 * 60 * 1000) {
                                failedHosts.remove(hostAddress);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Response response = null;
            Request  request = chain.request();
            String apiName = request.url().toString();

            if (!TextUtils.isEmpty(apiName)) {
                if (instance != null && instance.baseUrl != null && apiName.contains(instance.baseUrl)) {
                    apiName = apiName.replace(instance.baseUrl, "");
                    if (apiName.contains("?")) {
                        apiName = apiName.substring(0, apiName.indexOf("?"));
                    }
                } else {
                    apiName = "";
                }
            }
            long startTime = System.currentTimeMillis();
            try {
                response = chain.proceed(request);
                if (networkListener != null) {
                    networkListener.onResponse2(chain.call(), response, chain.connection(), 0);
                }
                if (!TextUtils.isEmpty(apiName)) {
                    JSONObject apiTrace = new JSONObject();
                    try {
                        apiTrace.put("apiname", apiName);
                        StatisticsManager.getInstance().recordEvent(
                                1,
                                (int)(response.receivedResponseAtMillis() - response.sentRequestAtMillis()),
                                apiTrace
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException ex) {
                int timeCost = (int) (System.currentTimeMillis() - startTime);
                if (networkListener != null) {
                    networkListener.onError(startTime, chain.call(),
                            request,
                            chain.connection(),
                            timeCost,
                            ex);
                }
                if (!TextUtils.isEmpty(apiName)) {
                    JSONObject apiTrace = new JSONObject();
                    try {
                        apiTrace.put("apiname", apiName);
                        StatisticsManager.getInstance().recordEvent(
                                2,
                                timeCost,
                                apiTrace
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Rethrown so OkHttp's own retry and failure handling, and finally the caller's
                // catch or onFailure, still see the original exception.
                throw ex;
            }
            return response;
        }
    }

    /**
     * OkHttp Dns implementation backed by an HTTPDNS service; it also acts as that service's
     * degradation filter, so proxy use or a disabled flag sends lookups to normal resolution.
     */
    private static class HttpDnsResolver implements Dns, DegradationFilter {

        HttpDnsService httpDnsService;
        private volatile boolean httpDnsEnabled;

        /**
         * Entries that InetAddress cannot parse are skipped silently, so the list may be shorter
         * than the input, or empty.
         */
        public static List<InetAddress> toInetAddresses(String[] ips) {
            int size = ips.length;
            List<InetAddress> addresses = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                try {
                    addresses.add(InetAddress.getByName(ips[i]));
                } catch (Exception e) {
                }
            }
            return addresses;
        }

        public HttpDnsResolver(Context context, boolean enabled) {
            httpDnsService = HttpDns.getService(context.getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
            // Expired cached IPs may be returned, and the three listed hosts are resolved in
            // advance so the first requests to them can use HTTPDNS answers.
            httpDnsService.setExpiredIPEnabled(true);
            httpDnsService.setDegradationFilter(this);
            ArrayList<String> hosts = new ArrayList<>(
                    Arrays.asList("m.service.example", "daltenix.service.example", "www.service.example"));
            httpDnsService.setPreResolveHosts(hosts);
            this.httpDnsEnabled = enabled;
        }

        public void setCachedIpEnabled(boolean enabled, boolean enableAvailableIp) {
            httpDnsService.setCachedIPEnabled(enabled, enableAvailableIp);
        }

        /**
         * Ignores a null or empty list; isIpv6 selects IPv6 pre-resolution, otherwise the
         * service's default type is used.
         */
        public void setPreResolveHosts(ArrayList<String> hostList, boolean isIpv6) {
            if (hostList == null || hostList.size() == 0) {
                return;
            }

            if (isIpv6) {
                httpDnsService.setPreResolveHosts(hostList, RequestIpType.v6);
            } else {
                httpDnsService.setPreResolveHosts(hostList);
            }
        }

        /**
         * Uses the service's answer when it has addresses; otherwise, as on a cold cache, it uses
         * the system resolver and labels the source "local" instead of "ali-httpdns". Every
         * failure is reported to onDnsLookup and rethrown as UnknownHostException, which is the
         * type OkHttp expects from a Dns.
         */
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            long time = System.currentTimeMillis();
            List<InetAddress> list = null;
            try {
                String[] result = httpDnsService.getIpsByHostAsync(hostname);
                String remoteHost = "ali-httpdns";
                if (result != null && result.length > 0) {
                    list = toInetAddresses(result);
                }
                if (list == null || list.size() == 0) {
                    list = Dns.SYSTEM.lookup(hostname);
                    remoteHost = "local";
                }
                int timeCost = (int) (System.currentTimeMillis() - time);
                if (networkListener != null) {
                    networkListener.onDnsLookup(hostname, list, timeCost, null, remoteHost);
                }
            } catch (Exception ex) {
                int timeCost = (int) (System.currentTimeMillis() - time);
                if (networkListener != null) {
                    networkListener.onDnsLookup(hostname, null, timeCost, ex.getMessage(), "local");
                }
                if (ex instanceof UnknownHostException) {
                    throw ex;
                }
                throw new UnknownHostException(hostname + ":" + ex.getMessage());
            }
            return list;
        }

        @Override
        public boolean shouldDegradeHttpDNS(String hostname) {
            return isProxySet() || !httpDnsEnabled;
        }
    }

    /**
     * Mutates the parameter object in place; addCommonParams returns that same object.
     */
    public interface ParamsProcessor {
        void process(JSONObject data);
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        if (baseUrlListener != null) {
            baseUrlListener.onBaseUrlChanged(baseUrl);
        }
    }

    public void setCachedIpEnabled(boolean enable, boolean enableAvailableIp) {
        if (httpDns != null) {
            httpDns.setCachedIpEnabled(enable, enableAvailableIp);
        }
    }

    public String resolveUrl(String url) {
        if (baseUrl == null) {
            return url;
        }

        if (url == null || url.length() == 0) {
            return baseUrl;
        }

        if (url.startsWith("http:") || url.startsWith("https:")) {
            return url;
        }

        if (baseUrl.endsWith("/") && url.startsWith("/")) {
            return baseUrl + url.substring(1);
        } else {
            return baseUrl + url;
        }
    }

    public void setParamsProcessor(ParamsProcessor processor) {
        paramsProcessor = processor;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        if (httpDns != null) {
            httpDns.setPreResolveHosts(hosts, false);
        }
    }

    /**
     * Builds a new client from the current one with the interceptor added after the existing ones;
     * newBuilder keeps the shared dispatcher and connection pool. Each call adds another
     * interceptor, so adding the same one twice runs it twice, and calls created before the swap
     * keep the old client.
     */
    public void addExtraInterceptor(ExtraInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (client == null) {
            initClient();
        }

        client = client.newBuilder().addInterceptor(interceptor).build();
    }

    public void setTrustedHosts(ArrayList<String> hosts) {
        if (hosts != null && hosts.size() > 0) {
            trustedHosts = hosts;
        }
    }
    /**
     * The map is captured by reference, so later changes to it affect every following request.
     * Entries with an empty key or value are skipped, and any non-IO exception while building
     * falls back to sending the unmodified request.
     */
    public void addHeaders(final HashMap<String, String> headers) {
        addExtraInterceptor(new ExtraInterceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                try {
                    Request request = chain.request();
                    if (request != null) {
                        Request.Builder builder = request.newBuilder();
                        if (headers != null) {
                            for (Map.Entry<String, String> entry: headers.entrySet()) {
                                String key = entry.getKey();
                                String value = entry.getValue();
                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    builder.addHeader(key, value);
                                }
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    /// 不影响正常流程
                }
                return chain.proceed(chain.request());
            }
        });
    }

    /**
     * The digest bytes come from the native StringKit and are turned into a String with the
     * platform default charset; the result is used as the sign value in signUrl.
     */
    public String md5(String body) {
        StringKit stringKit = new StringKit();
        byte[] bytes = stringKit.encodeMD5Native(body);
        return new String(bytes);
    }

    /**
     * Returns null when requests are disabled, so callers send "{}" or no query parameters.
     * Otherwise a null input becomes a new object, and a caller's own object is modified in place
     * by the ParamsProcessor.
     */
    public JSONObject addCommonParams(JSONObject patch) {
        if (!requestEnabled) {
            Logger2.info("mHttpRequestEnable is disable");
            return null;
        }
        if (patch == null) {
            patch = new JSONObject();
        }

        if (paramsProcessor != null) {
            paramsProcessor.process(patch);
        }

        return patch;
    }

    /**
     * OkHttpClient has no setter for its resolver, so the private "dns" field of the built client
     * is overwritten by reflection. If the field cannot be found or set, only a log line is
     * written and the old resolver remains.
     */
    private static void replaceDns() {
        if (client == null) {
            return;
        }
        if (httpDns == null) {
            return;
        }
        synchronized (HttpClient.class) {
            if (client == null) {
                return;
            }
            try {
                Field dnsField = client.getClass().getDeclaredField("dns");
                dnsField.setAccessible(true);
                dnsField.set(client, httpDns);
                Logger2.info("replace dns sucess");
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.info("replace dns error");
            }
        }
    }

    private String replaceUploadHost(String fileUrl) {
        if (isUploadPath(fileUrl) && !hostReplaceDisabled) {
            // 按保存的列表排除本来就在队伍里的域名
            String replaceHost = Uri.parse(fileUrl).getHost();
            if (!TextUtils.isEmpty(replaceHost)) {
                if (HttpClient.trustedHosts != null && HttpClient.trustedHosts.size() > 0
                        && HttpClient.trustedHosts.contains(replaceHost)) {
                    return fileUrl;
                }
                fileUrl = fileUrl.replace(replaceHost, uploadHost);
            }
        }
        return fileUrl;
    }

    /**
     * @return true if http proxy is set
     */
    public static boolean isProxySet() {
        // Both http.proxyHost and http.proxyPort must be set; a missing port reads as -1 and
        // counts as no proxy.
        String hostName = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int port = Integer.parseInt(portStr != null ? portStr : "-1");
        return hostName != null && port != -1;
    }

    private static File getTempFile(String dstPath) {
        // Resumable downloads always use this fixed name, so a later call for the same dstPath
        // finds the partial file and resumes from its length.
        return new File(dstPath + ".tmp");
    }

    /**
     * Returns "" for an empty or unparsable URL, so monitors always receive a non-null host.
     */
    private String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            try {
                URL parsedUrl = new URL(url);
                return parsedUrl.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Reads the whole file into memory and returns the Base64 (no line wrap) MD5 digest, the form
     * compared with the Content-MD5 header; any failure gives "", which downloadFile treats as
     * "cannot verify".
     */
    private String fileMd5Base64(File file) {
        String base64 = null;
        if (file != null) {
            try {
                InputStream in = FileUtil.openStream(file);
                byte[] bytes = IoUtil.readBytes(in);
                byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
                base64 = Base64.encodeToString(digest, android.util.Base64.NO_WRAP);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return base64 == null ? "" : base64;
    }

    public HttpResult get(String url, boolean isJson, LinkedHashMap<String, String> headers) {
        return getWithCommonParams(url, isJson, headers, true);
    }


    public HttpResult getWithCommonParams(String url, boolean isJson, LinkedHashMap<String, String> headers, boolean withCommonParams) {
        try {
            url = resolveUrl(url);
            Request.Builder builder = new Request.Builder();
            if (withCommonParams) {
                if (!url.contains("?")) {
                    url += "?";
                } else if (!url.endsWith("&")) {
                    url += "&";
                }
                url += encodeParams(addCommonParams(null));
            }

            builder.url(url);
            builder.get();
            addTraceHeaders(builder, headers);
            HttpRequest request = new HttpRequest(builder.build(), null);

            return executeSync(request, isJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds no common parameters, and lets isApiUrl decide whether the response is parsed as JSON.
     * The returned HttpRequest can be canceled; null means building the request failed.
     */
    public HttpRequest getAsync(String url, LinkedHashMap<String, String> headers, HttpRequest.ResultCallback callback) {
        try {
            url = resolveUrl(url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            addTraceHeaders(builder, headers);
            HttpRequest request = new HttpRequest(builder.build(), callback);
            enqueue(request, isApiUrl(url));

            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public HttpResult post2(String url, JSONObject data) {
        return postWithTimeout(url, data, 15, null);
    }

    public HttpResult postWithTimeout(String url, JSONObject data, int timeout, LinkedHashMap<String, String> headers) {
        try {
            url = resolveUrl(url);
            data = addCommonParams(data);

            String content = data == null ? "{}" : data.toString();
            Request.Builder builder = new Request.Builder();
            url = signUrl(url, md5(content));
            builder.url(url);
            builder.post(RequestBody.create(jsonType, content));
            addTraceHeaders(builder, headers);
            HttpRequest request = new HttpRequest(builder.build());


            return executeSyncWithTimeout(request, true, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public HttpResult postSync(String url, JSONObject data) {
        return postWithTimeout(url, data, 15, null);
    }

    public HttpResult postWithHeaders(String url, JSONObject data, LinkedHashMap<String, String> headers) {
        return postWithTimeout(url, data, 15, headers);
    }

    /**
     * Same body and signing as postWithTimeout, but asynchronous with the 15-second default, and
     * no trace headers are added.
     */
    public HttpRequest postAsync(String url, JSONObject data, HttpRequest.ResultCallback callback) {
        try {
            url = resolveUrl(url);
            data = addCommonParams(data);

            Request.Builder builder = new Request.Builder();
            String content = data == null ? "{}" : data.toString();
            url = signUrl(url, md5(content));
            builder.url(url);
            builder.post(RequestBody.create(jsonType, content));
            HttpRequest request = new HttpRequest(builder.build(), callback);
            enqueue(request, true);

            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the bytes as a raw octet-stream body with no common parameters or host replacement;
     * the response is parsed as JSON and failures to build are only logged.
     */
    public void uploadBytesAsync(String url, byte[] data, HttpRequest.ResultCallback callback, int timeout, LinkedHashMap<String, String> headers) {
        try {
            url = resolveUrl(url);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(RequestBody.create(binaryType, data));
            addTraceHeaders(builder, headers);
            HttpRequest request = new HttpRequest(builder.build(), callback);
            enqueueWithTimeout(request, true, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multipart form with a "json" part for the parameters, when present, and a binary part named
     * formName with file name "file"; the upload host is substituted and the 15-second default
     * applies.
     */
    public HttpResult uploadBytes(String url, String formName, byte[] data, JSONObject parameters) {
        try {
            url = resolveUrl(url);
            parameters = addCommonParams(parameters);

            MultipartBody.Builder body = new MultipartBody.Builder();
            body.setType(MultipartBody.FORM);

            if (parameters != null) {
                body.addFormDataPart("json", parameters.toString());
            }
            body.addFormDataPart(formName, "file",
                    RequestBody.create(binaryType, data));

            Request.Builder builder = new Request.Builder();
            url = replaceUploadHost(url);
            builder.url(url);
            builder.post(body.build());
            HttpRequest request = new HttpRequest(builder.build());

            return executeSync(request, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public HttpResult uploadFile(String url, FilePart file, JSONObject parameters) {
        ArrayList<FilePart> files = new ArrayList<>(1);
        files.add(file);

        return uploadFiles(url, files, parameters, 15);
    }

    /**
     * Appends sign and v=1 as query parameters, starting the query with '?' or continuing it with
     * '&'; the sign value is inserted without URL encoding.
     */
    public String signUrl(String url, String sign) {
        if (url.contains("?")) {
            url += "&sign=" + sign +"&v=1";
        } else {
            url += "?sign=" + sign +"&v=1";
        }
        return url;
    }

    /**
     * Adds common parameters and delegates; calling uploadFilesSync directly sends the parameters
     * without them.
     */
    public HttpResult uploadFiles(String url, Collection<FilePart> files, JSONObject parameters, int timeout) {
        parameters = addCommonParams(parameters);
        return uploadFilesSync(url, files, parameters, timeout);
    }

    /**
     * File parts come first in collection order, then the "json" part; each RequestBody reads its
     * file while the request is being sent.
     */
    public HttpResult uploadFilesSync(String url, Collection<FilePart> files, JSONObject parameters, int timeout) {
        try {
            url = resolveUrl(url);

            MultipartBody.Builder body = new MultipartBody.Builder();
            body.setType(MultipartBody.FORM);

            if (files != null) {
                for (FilePart f : files) {
                    body.addFormDataPart(f.formName, f.file.getName(),
                            RequestBody.create(MediaType.parse(f.mimeType), f.file));
                }
            }
            if (parameters != null) {
                body.addFormDataPart("json", parameters.toString());
            }

            Request.Builder builder = new Request.Builder();
            url = replaceUploadHost(url);
            builder.url(url);
            builder.post(body.build());
            HttpRequest request = new HttpRequest(builder.build());

            return executeSyncWithTimeout(request, true, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * downloadFile with DownloadTask's order of arguments (fileVerify and addExtension before
     * resumable).
     */
    public HttpResult download(String fileUrl, String dstPath, JSONObject parameters,
                               boolean fileVerify, boolean addExtension, boolean resumable,
                               DownloadTask.ProgressListener progressListener, int statsInterval) {
        // Passes resumable, fileVerify and addExtension on to downloadFile in the order that
        // method declares them.
        return downloadFile(fileUrl, dstPath, parameters, resumable, fileVerify, addExtension, progressListener, statsInterval);
    }

    /**
     * Downloads into a temporary file and then renames it to dstPath, or dstPath plus an
     * extension. It checks the optional verify header, Content-MD5 or Content-Length, and maps
     * every outcome onto one HttpResult through checkResult(false). No Integer tag is set, so
     * TimeoutInterceptor uses the static timeoutSeconds.
     */
    public HttpResult downloadFile(String fileUrl, String dstPath, JSONObject parameters,
                                   boolean resumable,
                                   boolean fileVerify,
                                   boolean addExtension,
                                   DownloadTask.ProgressListener progressListener,
                                   int statsInterval) {

        fileUrl = resolveUrl(fileUrl);
        File dstFile;
        if (resumable) {
            dstFile = getTempFile(dstPath);
        } else {
            // A random suffix from 0 to 999 keeps parallel non-resumable downloads of the same
            // dstPath apart, and the delete clears any leftover file with that name.
            int randomId = (int) (Math.random() * 1000);
            dstFile = new File(dstPath + ".tmp." + randomId);
            dstFile.delete();
        }

        File dstDir = dstFile.getParentFile();
        if (dstDir != null && !dstDir.exists()) {
            dstDir.mkdirs();
        }

        Request.Builder builder = new Request.Builder();
        builder.url(fileUrl);

        // A non-null parameters object turns the download into a JSON POST; otherwise it is a GET.
        if (parameters == null) {
            builder.get();
        } else {
            builder.post(RequestBody.create(jsonType, parameters.toString()));
        }
        if (resumable) {
            long len = dstFile.length();
            // Resumes from the bytes already on disk: a 4096-byte partial file sends "Range:
            // bytes=4096-".
            if (len > 0) {
                builder.header("Range", "bytes=" + len + "-");
            }
        }

        FileOutputStream fos = null;
        InputStream in = null;
        HttpResult result = new HttpResult();

        Call call = client.newCall(builder.build());
        try {
            Response response = call.execute();
            result.statusCode = response.code();
            result.headers = response.headers();

            boolean success = result.isHttpOk();
            // Verification only requires that a sdserververify header is present; its value is not
            // checked.
            if (success && fileVerify) {
                List<String> serverVerify = response.headers("sdserververify");
                if (serverVerify == null || serverVerify.size() == 0) {
                    success = false;
                    result.setErrorMessage("响应头校验失败");
                }
            }

            String contentMD5 = null;
            String contentLength = null;
            boolean isCompressed = false;
            String contentType = null;
            if (result.headers != null) {
                Set<String> names = result.headers.names();
                // Header names are compared in lower case, so any casing from the server matches;
                // Content-Encoding marks the body as compressed whatever its value.
                for (String n : names) {
                   if (n != null) {
                       if (TextUtils.equals(n.toLowerCase(), "content-md5")) {
                           contentMD5 = result.headers.get(n);
                       }

                       if (TextUtils.equals(n.toLowerCase(), "content-length")) {
                           contentLength = result.headers.get(n);
                       }

                       if (TextUtils.equals(n.toLowerCase(), "content-encoding")) {
                           isCompressed = true;
                       }
                       if (TextUtils.equals(n.toLowerCase(), "content-type")) {
                           contentType = result.headers.get(n);
                       }
                   }
                }
            }

            if (!success) {
                response.close();
            } else {
                // 如果重用文件但是又没有返回Content-Range的值，则重新下载文件，否则断点缀加导致文件MD5不一致
                List<String> rangeList = response.headers("Content-Range");
                // Example: a 4096-byte partial file with a 200 reply and no Content-Range is
                // deleted, so the full body is written from zero.
                if (dstFile.length() > 0 && (rangeList == null || rangeList.size() == 0)) {
                    dstFile.delete();
                }

                ResponseBody body = response.body();
                if (body != null) {
                    long readBytes = dstFile.length();
                    // Total size is the bytes on disk plus the remaining body length: 4096 + 10000
                    // gives 14096. contentLength() is -1 when the server sends no length.
                    long maxFileSize = readBytes + body.contentLength();
                    if (progressListener != null) {
                        progressListener.onProgress((int) maxFileSize, (int) readBytes);
                    }

                    in = body.byteStream();
                    // Append mode only when resuming; a non-resumable temp file was deleted above,
                    // so it always starts empty.
                    fos = new FileOutputStream(dstFile, resumable);
                    byte[] bytes = new byte[16384];
                    int n;
                    long lastProgressTime = 0;
                    while (-1 != (n = in.read(bytes))) {
                        fos.write(bytes, 0, n);
                        if (progressListener != null) {
                            readBytes += n;

                            long time = System.currentTimeMillis();
                            // Progress is reported at most once per statsInterval milliseconds.
                            // The first chunk always reports, because lastProgressTime starts at
                            // 0, but the last chunk may not.
                            if (time > lastProgressTime + statsInterval) {
                                progressListener.onProgress((int) maxFileSize, (int) readBytes);
                                lastProgressTime = time;
                            }
                        }
                    }
                }

                // An empty result is turned into a 404, which checkResult(false) reports as a
                // missing document.
                if (0 == dstFile.length()) {
                    result.statusCode = HttpURLConnection.HTTP_NOT_FOUND;
                } else {
                    boolean convertToImage = addExtension && !TextUtils.isEmpty(contentType);
                    File realFile;
                    if (convertToImage) {
                        // The extension is the part of Content-Type after '/': "image/png" with
                        // dstPath "/a/b" saves to "/a/b.png" and sets filePath and contentType.
                        // Only this branch sets filePath; it stays null otherwise.
                        String[] whatcanidoImage = contentType.split("/");
                        if (whatcanidoImage.length == 2 && !dstPath.endsWith("." + whatcanidoImage[1])) {
                            realFile = new File(dstPath + "." + whatcanidoImage[1]);
                            result.filePath = dstPath + "." + whatcanidoImage[1];
                            result.contentType = contentType;
                        } else {
                            realFile = new File(dstPath);
                        }
                    } else {
                        realFile = new File(dstPath);
                    }
                    // The old target is deleted first because renameTo may fail when the
                    // destination already exists.
                    realFile.delete();
                    boolean renameResult = dstFile.renameTo(realFile);
                    if (!renameResult) {
                        result.setErrorMessage("重命名文件失败");
                    } else if (!TextUtils.isEmpty(contentMD5)) {
                        String realFileMD5 = fileMd5Base64(realFile);
                        // An MD5 that could not be computed falls back to the length check instead
                        // of failing the download.
                        if (TextUtils.isEmpty(realFileMD5)) {
                            // 不为gzip格式时才需要比较文件大小
                            if (!isCompressed && !TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength)
                                    && !TextUtils.equals(contentLength, String.valueOf(realFile.length()))) {
                                notifyError("getFile response data error, fileUrl: " + fileUrl + ", download length: " + realFile.length() + ", Content-Length: " + contentLength);
                                realFile.delete();
                                result.setErrorMessage("文件大小不匹配");
                            }
                        } else {
                            // A digest mismatch deletes the renamed file and sets an error, so
                            // checkResult reports failure even though the status was 2xx.
                            if (!TextUtils.equals(contentMD5.trim(), realFileMD5.trim())) {
                                result.setErrorMessage("文件MD5校验失败");
                                notifyError("getFile response data MD5 error, fileUrl: " + fileUrl + ", data length: " + realFile.length() + ", responseMD5: " + contentMD5 + ", fileMD5:" + realFileMD5.trim());
                                boolean deleteRet = realFile.delete();
                                if (!deleteRet) {
                                    Log.e("download", "delete file failure: " + realFile.getAbsolutePath());
                                }
                                Log.i("download", "check failure");
                            } else {
                                Log.i("download", "check success");
                            }
                        }
                    } else {
                        // 不为gzip格式时才需要比较文件大小
                        if (!isCompressed && !TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength)
                                && !TextUtils.equals(contentLength, String.valueOf(realFile.length()))) {
                            notifyError("getFile response data error, fileUrl: " + fileUrl + ", download length: " + realFile.length() + ", Content-Length: " + contentLength);
                            realFile.delete();
                            result.setErrorMessage("文件大小不匹配");
                        }
                    }
                }
            }

        } catch (IOException e) {
            String exceptionMessage = e.getMessage();
            Log.e(getClass().getSimpleName(), String.valueOf(exceptionMessage));
            result.setErrorMessage(exceptionMessage);
            // setError runs after setErrorMessage and overwrites it with its own classification,
            // so the raw exception text is only logged.
            result.setError(call, e);
        } finally {
            // Closing the body stream also releases the response's connection.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // After a successful rename the temp file is already gone; otherwise this removes the
        // partial data. Resumable temp files are kept so the next call can send a Range request.
        if (!resumable) {
            dstFile.delete();
        }
        // Any error message set above makes checkResult return early with success false; otherwise
        // success is simply a 2xx status, 206 Partial Content included.
        result.checkResult(false);

        return result;
    }

    /**
     * Returns the live body stream for a 2xx response, and the caller must close it to free the
     * connection. Returns null for a non-2xx status, which closes the response, for a missing
     * body, or when the request throws an IOException, which is only logged.
     */
    public InputStream openStream(String url) {
        url = resolveUrl(url);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();

        InputStream in = null;
        HttpResult result = new HttpResult();

        Call call = client.newCall(builder.build());
        try {
            Response response = call.execute();
            result.statusCode = response.code();
            result.headers = response.headers();
            if (result.isHttpOk()) {
                ResponseBody body = response.body();
                if (body != null) {
                    in = body.byteStream();
                }
            } else {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return in;
    }

    /**
     * Same as openStream, except that an IOException from the request reaches the caller instead
     * of turning into null.
     */
    public InputStream openStreamOrThrow(String url) throws IOException {
        url = resolveUrl(url);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();

        InputStream in = null;
        HttpResult result = new HttpResult();

        Call call = client.newCall(builder.build());
        Response response = call.execute();
        result.statusCode = response.code();
        result.headers = response.headers();
        if (result.isHttpOk()) {
            ResponseBody body = response.body();
            if (body != null) {
                in = body.byteStream();
            }
        } else {
            response.close();
        }

        return in;
    }
}
