/*
 * Lazily created singleton that builds HTTP requests and starts each one before returning it, so
 * callers get a task that is already running.
 */
package app.notify;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.UploadRequest;

import java.util.Collection;

import org.json.JSONObject;

public class RequestManager {
    private static volatile RequestManager instance;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        // Double-checked locking: the volatile field makes the instance fully visible to other
        // threads, and the second check stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public FormRequest newTaggedRequest(Object tag, String url, JSONObject data, HttpTask.TaskFinishListener finishListener) {
        FormRequest request = new FormRequest(url, null, data, finishListener);
        // The tag is attached before execute, so it is already set when the request starts.
        request.setTag(tag);
        request.execute();
        return request;
    }

    public FormRequest newRequest(String url, JSONObject data, HttpTask.TaskFinishListener finishListener) {
        return newTaggedRequest(null, url, data, finishListener);
    }

    public HttpTask newUploadRequest(String url, Collection<HttpClient.FilePart> files, JSONObject data, HttpTask.TaskFinishListener finishListener) {
        HttpTask request = new UploadRequest(url, null, files, data, finishListener);
        request.execute();
        return request;
    }

}
