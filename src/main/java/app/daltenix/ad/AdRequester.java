/*
 * Requests a guide card from the "/ugc/daltenix/guidcard/get" endpoint through ApiClient and
 * reports the result to an AdCallback. The shorter overloads fill in an empty pushgtype and, for
 * requestGuideCard, scene 0. A successful response with an "ent" object leads to onLoaded. Any
 * other outcome leads to onError.
 */
package app.daltenix.ad;

import app.net.ApiClient;

import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester {
    /**
     * 请求广告
     */
    public static void requestGuideCard(String gType, final AdCallback callback) {
        requestGuideCardFull(gType, "", 0, callback);
    }

    public static void requestGuideCardForScene(String gType, int scene, final AdCallback callback) {
        requestGuideCardFull(gType, "", scene, callback);
    }

    /**
     * The gtype, scene and pushgtype values are sent under the keys "gtype", "scene" and
     * "pushgtype".
     */
    public static void requestGuideCardFull(String gType, String pushgType, int scene, final AdCallback callback) {
        JSONObject params = new JSONObject(); {
            try {
                params.put("gtype", gType);
                params.put("scene", scene);
                params.put("pushgtype", pushgType);
            } catch (JSONException exception) {

            }
        }

        ApiClient.request("/ugc/daltenix/guidcard/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task.response.success) {
                    JSONObject jsEnt = task.response.data.optJSONObject("ent");
                    if (null != jsEnt) {
                        // When "info" is missing, parse receives null, so onLoaded still fires
                        // with an AdInfo whose fields are all defaults.
                        JSONObject jsInfo = jsEnt.optJSONObject("info");

                        AdInfo adInfo = new AdInfo();
                        adInfo.parse(jsInfo);
                        // With a null callback the result is dropped and no error is reported.
                        if (null!= callback) {
                            callback.onLoaded(adInfo);
                            return;
                        }
                    }
                }

                if (null != callback) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Receives onLoaded or onError for a request made with a non-null callback.
     */
    public interface AdCallback {
        void onError();

        void onLoaded(AdInfo adInfo);
    }
}
