/*
 * Base for advert queries built on QueryTask: it supplies the common headers, the shared HTTP
 * client and a full URL built from each subclass's path suffix, and shows failure messages as long
 * toasts.
 */
package app.adverts;

import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.utils.toast.ToastManager;

import app.core2.AppServices;
import app.feature.query.QueryTask;
import app.network2.ApiClient;

import org.json.JSONObject;

public abstract class BaseAdvertRequest<T> extends QueryTask<T> {
    @Override
    protected void fillXCHeaderInfo(JSONObject jsonObject) {
        ApiClient.fillCommonHeaders(jsonObject);
    }
    @Override
    protected HttpClient getHttpEngine() {
        return AppServices.getHttpClient();
    }
    @Override
    protected String getQueryUrl() {
        return ApiClient.getFullUrl(getQueryUrlSuffix());
    }
    @Override
    protected boolean alreadyContainsItem(T item) {
        return false;
    }
    @Override
    protected void handleQueryErrorResult(String message) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(message) ) {
            ToastManager.showLong(message);
        }
    }
    protected abstract String getQueryUrlSuffix();
}
