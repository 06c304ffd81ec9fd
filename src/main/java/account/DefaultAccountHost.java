/*
 * Supplies the account code with the application context, shared preferences, avatar cache lookup
 * and HTTP sending. Both send methods build a request bound to the shared HttpClient, execute it
 * and return it, so callers can keep a handle for cancelling.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

import app.analytics.ReportUtils;
import app.picture.CacheManager;
import app.picture.PictureSource;
import app.picture.RemotePicture;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.UploadRequest;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;

/**
 * Default account manager host.
 */
public class DefaultAccountHost implements AccountHost {

    @Override
    public Context getContext() {
        return AppContext.getContext();
    }

    @Override
    public PictureSource getAvatarCache(int kAvartar, String userId) {
        // The kAvartar argument is not used; the avatar image type is always requested, keyed by
        // userId.
        return CacheManager.getInstance().getPicture(getContext(),
                RemotePicture.ImageType.kAvatar, userId);
    }

    @Override
    public SharedPreferences getPreferences() {
        return AppConfig.getInstance().getPreferences();
    }

    @Override
    public HttpTask sendMultipart(String url,
                                  Collection<HttpClient.FilePart> parts, JSONObject jsonExtra,
                                  HttpTask.TaskFinishListener listener) {
        HttpClient client = HttpClient.getInstance(AppContext.getContext());
        HttpTask task = new UploadRequest(url, client, parts, jsonExtra, listener);

        // A RejectedExecutionException from execute is reported with the URL rather than thrown,
        // and the task is returned either way.
        try {
            task.execute();
        } catch (RejectedExecutionException ex) {
            ReportUtils.report(getContext(),
                    "RejectedExecutionException", url);
        }

        return task;
    }

    @Override
    public HttpTask sendJson(String url, JSONObject jsonExtra,
                             HttpTask.TaskFinishListener listener) {
        HttpClient client = HttpClient.getInstance(AppContext.getContext());
        HttpTask task = new FormRequest(url, client, jsonExtra, listener);

        // Same rejection handling as sendMultipart.
        try {
            task.execute();
        } catch (RejectedExecutionException ex) {
            ReportUtils.report(getContext(), "RejectedExecutionException", url);
        }

        return task;
    }

    @Override
    public String getUrl(AccountApi test) {
        // Returns null for every API.
        return null;
    }
}
