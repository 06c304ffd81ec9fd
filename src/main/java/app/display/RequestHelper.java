/*
 * Starts HTTP form requests and file-upload requests through the shared HttpClient and returns the
 * task to the caller. request and requestWithTag both go through doRequest, which builds a
 * FormRequest and executes it; requestList builds an UploadRequest directly. When execution is
 * rejected, the rejection is reported through reportError and the task is still returned.
 */
package app.display;

import android.content.Context;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.UploadRequest;
import com.obvalia.utils.AppContext;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

public class RequestHelper {
    public static FormRequest requestWithTag(Object tag, String reqApi, JSONObject reqParam, HttpTask.TaskFinishListener tl) {
        FormRequest task = doRequest(false, reqApi, reqParam, tl);
        // The tag is set after doRequest has already called execute, so the task is queued or
        // running before it is tagged.
        task.setTag(tag);
        return task;
    }

    public static FormRequest request(String reqApi, JSONObject reqParam, HttpTask.TaskFinishListener tl) {
        return doRequest(false, reqApi, reqParam, tl);
    }

    private static FormRequest doRequest(boolean upload, String requestUrl, JSONObject paramsObject, HttpTask.TaskFinishListener tl) {
        HttpClient httpClient = HttpClient.getInstance(AppContext.get());

        FormRequest request = new FormRequest(requestUrl, httpClient, paramsObject, tl);

        try {
            // A RejectedExecutionException is caught and reported rather than thrown, so the
            // caller still gets the task object. Other runtime exceptions propagate.
            request.execute();
        } catch (RejectedExecutionException rejectedExecutionException) {
            reportError(AppContext.get(), "RejectedExecutionException", requestUrl);
        }

        return request;
    }

    // 通过反射调用 h.s.f.f.reportEvent 上报事件
    public static void reportError(Context context, String errorCode, String requestUrl) {
        try {
            // The class and method are looked up by name on every call; if either is absent or the
            // call fails, the error is printed and nothing else happens.
            Class<?> cls = Class.forName("h.s.f.f");
            Method method = cls.getDeclaredMethod("reportEvent", Context.class, String.class, String.class);
            method.setAccessible(true);
            method.invoke(null, context, errorCode, requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HttpTask requestList(String reqApi, Collection<HttpClient.FilePart> requestList, JSONObject reqParam, HttpTask.TaskFinishListener tl) {
        HttpClient httpClient = HttpClient.getInstance(AppContext.get());
        HttpTask task = new UploadRequest(
                reqApi,
                httpClient,
                requestList,
                reqParam,
                tl);

        try {
            // Same rejection handling as doRequest, with the upload path passed as the request
            // URL.
            task.execute();
        } catch (RejectedExecutionException e) {

            reportError(AppContext.get(), "RejectedExecutionException", reqApi);
        }
        return task;
    }
}
