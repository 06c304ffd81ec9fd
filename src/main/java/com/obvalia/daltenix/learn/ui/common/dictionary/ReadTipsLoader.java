/*
 * Fetches, from a config endpoint, the icon and route tips for read and unread books and keeps
 * them in two public fields. The config text is itself a JSON string holding "read" and "unread"
 * strings that are JSON again, so each level is parsed in turn.
 */
package com.obvalia.daltenix.learn.ui.common.dictionary;

import android.text.TextUtils;

import app.net.ApiClient;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadTipsLoader {
    /**
     * Non-null while a request is in flight; it guards against starting a second request and is
     * cleared when the request finishes.
     */
    private HttpTask loadingTask;

    /**
     * Both tip fields stay null until a load fully succeeds, so readers must check for null.
     */
    public ReadTipsItem readTips;

    public ReadTipsItem unreadTips;

    public static class ReadTipsItem {
        public String icon;

        public String route;

        public void parse(JSONObject obj) {
            icon = obj.optString("icon");
            route = obj.optString("route");
        }

        public boolean hasIcon() {
            return !TextUtils.isEmpty(icon);
        }


    }

    public interface ReadTipsCallback {
        void onTipsLoaded();
    }

    /**
     * A call made while a request is in flight returns at once, and its callback is never invoked.
     */
    public void loadReadTips(final ReadTipsCallback callback) {
        if (loadingTask != null) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("configkey", "DALTENIX_READBOOKTIPS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingTask = ApiClient.request("/ugc/daltenix/common/config/get", params,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // Cleared before the result is checked, so a failed load can be retried by
                        // the next call.
                        loadingTask = null;
                        HttpClient.HttpResult result = task.response;
                        // On a failed request or a missing "ent" object nothing changes and the
                        // callback is not called.
                        if (result.success) {
                            JSONObject obj = result.data.optJSONObject("ent");
                            if (obj != null) {
                                String configtext = obj.optString("configtext");
                                try {
                                    // Any JSON error is swallowed; if "read" parsed but "unread"
                                    // did not, readTips is already replaced while unreadTips keeps
                                    // its old value.
                                    JSONObject jsonObject = new JSONObject(configtext);
                                    String readstr = jsonObject.optString("read");
                                    JSONObject temp = new JSONObject(readstr);
                                    readTips = new ReadTipsItem();
                                    readTips.parse(temp);
                                    String unread = jsonObject.optString("unread");
                                    temp = new JSONObject(unread);
                                    unreadTips = new ReadTipsItem();
                                    unreadTips.parse(temp);
                                    // Reached only after both tip objects parsed, so the callback
                                    // means both fields are set.
                                    if (callback != null) {
                                        callback.onTipsLoaded();
                                    }
                                } catch (JSONException e) {

                                }
                            }
                        }
                    }
                });
    }
}
