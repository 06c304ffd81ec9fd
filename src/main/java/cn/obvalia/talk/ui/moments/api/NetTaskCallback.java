/*
 * Base listener for HTTP tasks that parses a successful response's data into T with Gson and
 * passes it to onSuccess; a failed response goes straight to onFailure. A parse failure is
 * reported with the URL, the message and up to three stack frames, then sent to onFailure with the
 * response's error code.
 */
package cn.obvalia.talk.ui.moments.api;

import com.google.gson.Gson;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import analytics.report.AnalyticsReporter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 将成功的返回数据按泛型类型解析；解析失败时上报并回调失败
 */
public abstract class NetTaskCallback<T> implements HttpTask.TaskFinishListener {

    @Override
    public void onTaskFinish(HttpTask task) {
        HttpClient.HttpResult result = task.response;
        if (result.success) {
            T info;
            try {
                // T is read from the concrete subclass's generic superclass, so subclasses must
                // name a concrete type, as in new NetTaskCallback<Foo>(){}. Otherwise the cast
                // throws, and that is caught and reported below.
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                Gson gson = new Gson();
                info = gson.fromJson(task.response.data.toString(), type);
            } catch (Exception e) {
                StringBuilder trace = new StringBuilder();
                StackTraceElement[] es = e.getStackTrace();
                if (es != null && es.length > 0) {
                    // Caps the trace, so 10 frames yield 3 lines and 2 frames yield 2.
                    int max = Math.min(es.length, 3);
                    for (int i = 0; i < max; i++) {
                        trace.append(es[i]).append("\n");
                    }
                }

                AnalyticsReporter.reportModuleMessage(
                        "growup_net_callback",
                        String.format(Locale.CHINA, "url: %s, error: %s, trace: %s",
                                task.getUrl(),
                                e.getMessage(),
                                trace.toString()));
                onFailure(task.response.errorCode, e.getMessage());
                return;
            }
            // This call sits outside the try, so an exception thrown by onSuccess propagates
            // rather than being reported as a parse failure.
            onSuccess(info);
        } else {
            onFailure(result.errorCode, result.getErrorMessage());
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(int errorCode, String message);

}
