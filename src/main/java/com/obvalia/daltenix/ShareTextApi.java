/*
 * Builds a JSON request about a book and a product and sends it through ApiClient under the tag
 * "share". The reply's "ent" object becomes a ShareInfo handed to the ShareCallback. In the
 * listener shown, each finished task leads to exactly one callback call: onSuccess, or onError.
 */
package com.obvalia.daltenix;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiClient;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

public class ShareTextApi {
    /**
     * type is sent as "sharetype" and clicktype as "codetype". The method returns at once, and the
     * result arrives later through callback.
     */
    public static void requestShareText(long bookId, long productId, int type, int clicktype, @NonNull ShareCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bookid", bookId);
            jsonObject.put("sharetype", type);
            jsonObject.put("productid", productId);
            jsonObject.put("codetype",clicktype);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with the keys added
            // before the failure.
            e.printStackTrace();
        }

        ApiClient.requestWithTag("share", "/ugc/daltenix/enshare/text/get", jsonObject,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask httpTask) {
                        HttpClient.HttpResult tempResult = httpTask.response;
                        // A success with no data and a success without an "ent" object both report
                        // "data null " with its trailing space, so the message alone does not tell
                        // them apart.
                        if (tempResult.success) {
                            if (tempResult.data != null) {

                                JSONObject entJson = tempResult.data.optJSONObject("ent");
                                if (entJson != null) {
                                    ShareInfo info = new ShareInfo();
                                    info.parseJson(entJson);
                                    callback.onSuccess(info);
                                } else {
                                    callback.onError("data null ");
                                }
                            } else {
                                callback.onError("data null ");
                            }
                        } else {
                            callback.onError(tempResult.getErrorMessage());
                        }
                    }
                });

    }

    public interface ShareCallback {
        public void onSuccess(ShareInfo meta);

        public void onError(String msg);


    }

    public static class ShareInfo {
        public String title;
        public String description;
        public SharePicture picture;
        public String url;
        public String thumbnailUrl;

        public void parseJson(JSONObject json) {
            // Missing text keys become empty strings. picture stays null unless "share_picture" is
            // an object, and its url becomes empty when absent.
            this.title = json.optString("sharetitle", "");
            this.description = json.optString("sharedescription", "");
            this.url = json.optString("shareurl", "");
            this.thumbnailUrl = json.optString("sharethumbnailurl", "");
            JSONObject shareJson = json.optJSONObject("share_picture");
            if (shareJson != null) {
                String url = shareJson.optString("url");
                SharePicture sharePicture = new SharePicture();
                sharePicture.url = url;
                this.picture = sharePicture;
            }
        }

    }


    public static class SharePicture {
        public String url;

    }
}
