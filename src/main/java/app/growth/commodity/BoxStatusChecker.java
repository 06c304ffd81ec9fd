/*
 * Asks the server, through ApiClient, whether the growth-system box is open, always sending a
 * location of 2, and reports the answer through a BoxStatusCallback once the request finishes. A
 * successful response that has an "ent" object leads to onOpenState. A failed response leads to
 * onFailed with the error code as text and the response's error message.
 */
package app.growth.commodity;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;

public class BoxStatusChecker {
    /**
     * The callback may be null, because each call to it is guarded. If the request succeeds but
     * the body has no "ent" object, neither callback method runs, so the caller gets no answer.
     */
    public static void requestBoxOpenState(final BoxStatusCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("location",2);
        } catch (JSONException e) {
        }
        ApiClient.request("/base/growthsystem/box/isopen", param, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask httpTask) {
                HttpClient.HttpResult result = httpTask.response;
                if (result.success) {
                    JSONObject jsonEnt = result.data.optJSONObject("ent");
                    if (null != jsonEnt) {
                        // optBoolean gives false when "isopen" is missing or is not a boolean, so
                        // a missing flag reads as closed.
                        boolean isOpen = jsonEnt.optBoolean("isopen");
                        if (null != callback) {
                            callback.onOpenState(isOpen);
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onFailed(String.valueOf(result.errorCode), httpTask.response.getErrorMessage());
                    }
                }
            }
        });
    }

    public interface BoxStatusCallback {
        void onOpenState(boolean isOpen);
        void onFailed(String code, String msg);

    }
}
