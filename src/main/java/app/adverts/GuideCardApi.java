/*
 * Fetches one guide card by type and hands it to a callback as PopupData. The request runs through
 * ApiClient.request. Its finish listener parses the "ent" object of the response data with Gson
 * and then calls onSuccess or onFailure.
 */
package app.adverts;

import com.google.gson.Gson;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.advert.PopupData;
import app.network2.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideCardApi {
    public interface GuideCardCallback {
        void onSuccess(PopupData data);

        void onFailure();
    }
    public static void fetchGuideCardByType(String type, GuideCardCallback callback) {
        // The push type is sent as an empty "pushgtype" value.
        fetchGuideCard(type, "", callback);
    }
    public static void fetchGuideCard(String type, String pushType, GuideCardCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("gtype", type);
            params.put("pushgtype", pushType);
        }catch (JSONException ignored){}
        ApiClient.request("/wechat/wechatcourse/phonics/guidcard/get", params, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                // Failure is reported both when the request failed and when it succeeded but the
                // data has no "ent" object. A null callback is skipped on either path.
                if(result.success){
                    JSONObject data = result.data;
                    JSONObject ent = data.optJSONObject("ent");
                    if(ent != null){
                        Gson gson = new Gson();
                        PopupData popupData = gson.fromJson(ent.toString(), PopupData.class);
                        if (callback != null ){
                            callback.onSuccess(popupData);
                        }
                        return;
                    }
                }
                if (callback != null){
                    callback.onFailure();
                }
            }
        });
    }
}
