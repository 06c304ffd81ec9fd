/*
 * Static helpers for the app's HTTP API: they build full URLs from relative paths, choose the
 * host, add common headers, start form requests and report rejected requests. The host is resolved
 * on every URL build, so a host change applies from the next call.
 */
package app.network2;

import android.content.Context;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HostScheduler;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;

import java.lang.reflect.Method;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class ApiClient {
    /**
     * Selects the environment: 1 counts as production, and 2 picks the test host when no scheduled
     * host is set.
     */
    public static int environment = 1;

    private static String customHost;

    public static void fillCommonHeaders(JSONObject jsonObject) {
        WebBridge.fillHeaderInfo(jsonObject,false);
    }


    private static String buildUrl(String relativePath) {
        return "https://" + getHost() + "/klian" + relativePath;
    }

    /**
     * @return 当前环境是否为线上环境
     */
    public static boolean isProduction() {
        return environment == 1;
    }

    public static FormRequest request(
            String relativeUrl, JSONObject params, HttpTask.TaskFinishListener listener) {
        return startRequest(false, relativeUrl, params, listener);
    }

    private static FormRequest startRequest(
            boolean forceSync, String relativePath, JSONObject params, HttpTask.TaskFinishListener listener) {
        HttpClient client = HttpClient.getInstance(AppContext.getContext());
        FormRequest request = new FormRequest(relativePath, client, params, listener);
        try {
            request.execute();
        } catch (RejectedExecutionException e) {
            reportEvent(AppContext.getContext(), "RejectedExecutionException", relativePath);
        }
        return request;
    }
    public static void reportEvent(Context ctx, String event, String relativeUrl) {
        // Looks up the reporter class by name at run time and calls its static
        // reportEvent(Context, String, String). Any failure, including a missing class or method,
        // is printed and swallowed.
        try {
            String slsClassName = "h.s.f.f";
            Class slsClazz = Class.forName(slsClassName);
            Class[] args = new Class[3];
            args[0] = Context.class;
            args[1] = String.class;
            args[2] = String.class;
            Method methodRequestOrderList = slsClazz.getDeclaredMethod("reportEvent", args);
            methodRequestOrderList.setAccessible(true);
            methodRequestOrderList.invoke(null, ctx, event, relativeUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private static String getHost() {
        // Priority order: a non-empty scheduled host first, then the test host when environment is
        // 2, then a non-empty customHost, then the default host.
        String assignedHost = HostScheduler.getPrimaryHost();
        if (!TextUtils.isEmpty(assignedHost)) {
            return assignedHost;
        }
        if (environment == 2)
            return "test.service.example";
        if (customHost != null && customHost.length() > 0) {
            return customHost;
        }
        return "app.service.example";
    }
    public static String getFullUrl(String relativeUrl){
        return buildUrl(relativeUrl);
    }
}
