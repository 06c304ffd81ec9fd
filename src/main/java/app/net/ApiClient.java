package app.net;

import android.content.Context;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HostScheduler;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.UploadRequest;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Environment code: 1, the default, means release, and 2 selects the test preconnect hosts and
     * the log URL; any other value follows the non-release, non-test branches.
     */
    public static int env = 1;
    /**
     * Set by init; helpers that reach it before init throw NullPointerException.
     */
    private static UrlConfig urlConfig;

    /**
     * Reads urlConfig through getHostArray, so init must come first.
     */
    public static void preconnect() {
        HostScheduler.init(AppContext.getContext(), getHostArray(), getPreconnectHosts(), isReleaseEnv());
    }

    /**
     * Only env 2 gets the test list; release and every other env share the default list.
     */
    private static String[] getPreconnectHosts() {
        if (env == 2) {
            return HostScheduler.testHosts;
        } else {
            return HostScheduler.defaultHosts;
        }

    }

    /**
     * Writes header fields into the given object in place; when a "cate" key is present, the
     * category-aware variant is used.
     */
    public static void fillHeaders(JSONObject parmas) {

        if (!parmas.has("cate")) {
            WebBridge.fillHeaderInfo(parmas, false);
        } else {
            // optInt falls back to the default category when "cate" exists but cannot be read as
            // an int.
            WebBridge.fillHeaderInfoWithCate(parmas,
                    false,
                    parmas.optInt("cate", AppConfig.getDefaultCate()));
        }
    }

    public static String getSessionToken() {
        return AppConfig.getAccount().getToken2();
    }

    public static FormRequest getAsync(String path, JSONObject params,
                                       HttpTask.TaskFinishListener listener) {
        return createRequest(true, path, params, listener);
    }

    /**
     * Release returns the CDN URL without asking HostScheduler; otherwise a non-empty primary host
     * wins and the log URL is the last fallback, e.g. env 2 with no primary host yields logUrl.
     */
    private static String getHost() {

        if (isReleaseEnv()) {
            return urlConfig.getCdnUrl();
        }

        String primary = HostScheduler.getPrimaryHost();
        if (!TextUtils.isEmpty(primary)) {
            return primary;
        }

        return urlConfig.getLogUrl();
    }

    private static String buildFullUrl(String suffix) {
        return "https://" + getDefaultHost() + "/klian" + suffix;
    }

    /**
     * Unlike getHost, the primary host is tried first in every env; without one, env 2 falls back
     * to the log URL and all other envs to the app URL.
     */
    private static String getDefaultHost() {

        String primaryHost = HostScheduler.getPrimaryHost();
        if (!TextUtils.isEmpty(primaryHost)) {
            return primaryHost;
        }

        if (env == 2) {
            return urlConfig.getLogUrl();
        } else {
            return urlConfig.getAppUrl();
        }
    }

    /**
     * Env 2 hands over only the log URL; other envs get the app and web URLs, in that order.
     */
    private static String[] getHostArray() {
        if (env == 2) {
            return new String[]{
                    urlConfig.getLogUrl()
            };
        } else {
            return new String[]{
                    urlConfig.getAppUrl(),
                    urlConfig.getWebUrl(),
            };
        }
    }

    /**
     * The processor installed below makes fillHeaders run on each params object the engine passes
     * to it.
     */
    public static void init(Context context, UrlConfig cfg) {

        urlConfig = cfg;

        HttpClient httpEngine = HttpClient.getInstance(context);

        setupHosts(context);

        httpEngine.setParamsProcessor(new HttpClient.ParamsProcessor() {
            @Override
            public void process(JSONObject mutableParams) {
                fillHeaders(mutableParams);
            }
        });
    }

    // 开启 IP 缓存并设置需要预解析的域名
    private static void setupHosts(Context context) {
        HttpClient api = HttpClient.getInstance(context);
        api.setCachedIpEnabled(true, false);
        ArrayList<String> hostList = new ArrayList<>();

        // Copies the fixed array into the list type that setPreResolveHosts takes.
        for (int i = 0; i < hosts.length; i++) {
            hostList.add(hosts[i]);
        }

        HttpClient.getInstance(context).setPreResolveHosts(hostList);
    }

    /**
     * Thirty-one host names registered for pre-resolution by setupHosts.
     */
    private static final String[] hosts = new String[]{
            "host01.example",
            "host02.example",
            "host03.example",
            "host04.example",
            "host05.example",
            "host06.example",
            "host07.example",
            "host08.example",
            "host09.example",
            "host10.example",
            "host11.example",
            "host12.example",
            "host13.example",
            "host14.example",
            "host15.example",
            "host16.example",
            "host17.example",
            "host18.example",
            "host19.example",
            "host20.example",
            "host21.example",
            "host22.example",
            "host23.example",
            "host24.example",
            "host25.example",
            "host26.example",
            "host27.example",
            "host28.example",
            "host29.example",
            "host30.example",
            "host31.example"
    };

    public static boolean isReleaseEnv() {
        return env == 1;
    }

    public static FormRequest requestWithTag(Object tag, String path, JSONObject params,
                                             HttpTask.TaskFinishListener listener) {
        FormRequest request = createRequest(false, path, params, listener);
        request.setTag(tag);
        return request;
    }

    /**
     * The same as requestWithTag.
     */
    public static FormRequest request(Object tag, String path, JSONObject params,
                                      HttpTask.TaskFinishListener listener) {
        return requestWithTag(tag, path, params, listener);
    }

    @Deprecated
    public static FormRequest request(String path,
                                      JSONObject params,
                                      HttpTask.TaskFinishListener listener) {
        return createRequest(false, path, params, listener);
    }

    /**
     * Sends params to path and returns the running request; the same as request, without its
     * deprecation.
     */
    public static FormRequest postTask(String path,
                                       JSONObject params,
                                       HttpTask.TaskFinishListener listener) {
        return createRequest(false, path, params, listener);
    }

    /**
     * Same as postTask.
     */
    public static FormRequest post(String path,
                                   JSONObject params,
                                   HttpTask.TaskFinishListener listener) {
        return postTask(path, params, listener);
    }

    /**
     * Returns the request even when the executor rejected it, so callers get no exception; the
     * rejection is only reported, and other runtime exceptions from execute propagate.
     */
    private static FormRequest createRequest(boolean async,
                                             String path,
                                             JSONObject params,
                                             HttpTask.TaskFinishListener listener) {
        HttpClient httpEngine = HttpClient.getInstance(AppContext.getContext());
        FormRequest request = new FormRequest(path, httpEngine, params, listener);
        try {
            request.execute();
        } catch (RejectedExecutionException e) {

            reportError(AppContext.getContext(), "RejectedExecutionException", path);
        }
        return request;
    }

    /**
     * Looks up a reporting class by name and invokes its static reportEvent(Context, String,
     * String) reflectively; any Exception, such as a missing class or method, is caught and
     * printed only.
     */
    public static void reportError(Context context, String EventID, String description) {

        try {

            Class clsAcount = Class.forName("h.s.f.f");

            Method mtheReport = clsAcount.getDeclaredMethod("reportEvent", Context.class, String.class, String.class);
            mtheReport.setAccessible(true);
            mtheReport.invoke(null, context, EventID, description);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HttpTask startRequest(String path, HttpClient.FilePart filePart,
                                        JSONObject params, Object tag, int quality, HttpTask.TaskFinishListener listener) {
        HttpClient httpEngine = HttpClient.getInstance(AppContext.getContext());
        HttpTask request = new UploadRequest(path, httpEngine, filePart, params, listener, quality);
        // Runs before setTag, so the new task does not yet carry the tag the cancellation matches
        // on.
        HttpTask.cancelByTag(tag);
        request.setTag(tag);
        try {
            request.execute();
        } catch (RejectedExecutionException e) {

            reportError(AppContext.getContext(), "RejectedExecutionException", path);


        }
        return request;
    }

    /**
     * Multi-part upload with no tag, so no earlier task is cancelled.
     */
    public static HttpTask startBatchRequest(String path, Collection<HttpClient.FilePart> parts,
                                             JSONObject params, HttpTask.TaskFinishListener listener) {
        HttpClient httpEngine = HttpClient.getInstance(AppContext.getContext());
        HttpTask request = new UploadRequest(path, httpEngine, parts, params, listener);
        try {
            request.execute();
        } catch (RejectedExecutionException e) {

            reportError(AppContext.getContext(), "RejectedExecutionException", path);

        }
        return request;
    }

    /**
     * Changes only the field; hosts already handed over by init or preconnect are not recomputed,
     * while later URL builds read the new value.
     */
    public static void setEnv(int env) {
        ApiClient.env = env;
    }

    public static String buildUrl(String urlSuffix) {
        return buildFullUrl(urlSuffix);
    }

    public static String getUrl(String urlSuffix) {
        return "https://" + getHost() + "/klian" + urlSuffix;
    }
}
