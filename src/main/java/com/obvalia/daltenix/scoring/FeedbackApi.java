/*
 * Wraps three server calls about a user's product feedback: reading the stored feedback, reading
 * the selectable tags, and submitting a new entry. Each method builds its request and sends it
 * through ApiClient.requestWithTag. It reports back through its own callback interface from the
 * HttpTask finish listener. The read and submit requests both carry the current user's uid from
 * AppHolder along with the product id. No state is kept between calls, and Feedback is a plain
 * holder filled from the response's "ent" object.
 */
package com.obvalia.daltenix.scoring;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import app.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackApi {


    /**
     * Holds one feedback entry; tag and content are only filled when star is neither 0 nor 3, so
     * otherwise they stay null.
     */
    public static class Feedback {
        public String tag;
        public String content;
        public int star;
    }

    /**
     * onFeedback receives null when the user has no usable feedback or the response can't be
     * parsed; onFail is only called for an unsuccessful HTTP result.
     */
    public interface FeedbackCallback {
        void onFeedback(Feedback feedback);
        void onFail();
    }

    public interface TagsCallback {
        void onTags(String[] tags);
        void onFail();
    }

    public interface FeedbackSubmitCallback {
        void onSuccess();
        void onFail();
    }

    /**
     * Reads the user's feedback for productId. If building the params throws, no request is sent
     * and neither callback method runs.
     */
    public static void loadFeedback(long productId,final FeedbackCallback callback){

        JSONObject params = new JSONObject();
        try {
            params.put("productid", productId);
            params.put("uid", AppHolder.getInstance().getUser().getUid());
            ApiClient.requestWithTag("getFeedback", "/ugc/daltenix/product/feedback/get", params,
                    new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            HttpClient.HttpResult result = task.response;
                            if (result.success) {
                                JSONObject ent = null;
                                try {
                                    // getJSONObject throws when "ent" is absent. The caller then
                                    // gets a null feedback.
                                    ent = result.data.getJSONObject("ent");
                                    if (ent != null) {
                                        Feedback f = new Feedback();
                                        // The default of 0 makes a missing star read as no
                                        // feedback below.
                                        f.star = ent.optInt("star", 0);
                                        // A star of 3 is delivered at once, so its tag and content
                                        // stay null.
                                        if (f.star == 3){
                                            callback.onFeedback(f);
                                            return;
                                        }
                                        // A star of 0 is treated as no feedback and delivered as
                                        // null rather than as an empty entry.
                                        if (f.star == 0){
                                            callback.onFeedback(null);
                                            return;
                                        }else{
                                            f.tag = ent.optString("tag", "");
                                            f.content = ent.optString("content", "");
                                        }
                                        callback.onFeedback(f);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onFeedback(null);
                                }

                            }else{
                                callback.onFail();
                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the selectable feedback tags in server order. A missing "ent" or "tags" field is
     * logged and calls onFail.
     */
    public static void loadTags(final TagsCallback callback){
        // Sends no params, so the tag list does not depend on the user or the product.
        ApiClient.requestWithTag("getTags", "/ugc/daltenix/product/feedback/tag", null,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        HttpClient.HttpResult result = task.response;
                        if (result.success) {
                            JSONObject ent = null;
                            try {
                                ent = result.data.getJSONObject("ent");
                                if (ent != null) {
                                    // getJSONArray throws when "tags" is absent; an empty array
                                    // yields an empty String[] rather than null.
                                    JSONArray tags = ent.getJSONArray("tags");
                                    String[] stags = new String[tags.length()];
                                    for(int i = 0; i < tags.length(); ++i){
                                        stags[i] = tags.getString(i);
                                    }
                                    callback.onTags(stags);
                                }else{
                                    callback.onTags(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFail();
                            }

                        }else{
                            callback.onFail();
                        }

                    }
                });
    }


    /**
     * Sends the full entry, and org.json's put drops a key whose value is null, so a null tag or
     * content is simply left out. Only result.success decides between onSuccess and onFail; the
     * response body is not read.
     */
    public static void submitFeedback(long productId, String tag, String content, int star,final FeedbackSubmitCallback callback){

        JSONObject params = new JSONObject();
        try {
            params.put("uid", AppHolder.getInstance().getUser().getUid());
            params.put("productid", productId);
            params.put("tag", tag);
            params.put("content", content);
            params.put("star", star);
            ApiClient.requestWithTag("submitFeedback", "/ugc/daltenix/product/feedback/set", params,
                    new HttpTask.TaskFinishListener() {
                        @Override
                        public void onTaskFinish(HttpTask task) {
                            HttpClient.HttpResult result = task.response;
                            if (result.success) {
                                callback.onSuccess();
                            }else{
                                callback.onFail();
                            }
                        }
                    });
        } catch (JSONException e) {
            // A failure here leaves the callback uncalled, as in loadFeedback.
            e.printStackTrace();
        }

    }
}
