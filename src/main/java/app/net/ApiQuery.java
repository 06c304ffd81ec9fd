/*
 * Binds the generic query task to this app's network layer: headers come from
 * ApiClient.fillHeaders, the engine from AppHolder, and the URL from ApiClient.buildUrl plus the
 * subclass suffix.
 */
package app.net;

import android.text.TextUtils;

import app.feature.query.QueryTask;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.toast.ToastManager;

import org.json.JSONObject;

/**
 * 通用异步请求任务
 */
public abstract class ApiQuery<T> extends QueryTask<T> {

    @Override
    protected void fillXCHeaderInfo(JSONObject params) {
        ApiClient.fillHeaders(params);
    }

    @Override
    protected HttpClient getHttpEngine() {
        return AppHolder.getInstance().getHttpClient();
    }

    @Override
    protected String getQueryUrl() {
        return ApiClient.buildUrl(getQueryUrlSuffix());
    }

    @Override
    protected void handleQueryErrorResult(String message) {
        // Null or empty messages show nothing; any other message appears as a long toast.
        if (!TextUtils.isEmpty(message)) {
            ToastManager.showLong(message);
        }
    }

    @Override
    protected boolean alreadyContainsItem(T item) {
        // Reports no item as already present, whatever it holds.
        return false;
    }

    /**
     * 设置请求后缀
     *
     * @return 请求链接后缀
     */
    protected abstract String getQueryUrlSuffix();
}
