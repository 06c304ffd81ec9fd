/*
 * Fetches the items of one theme ten at a time, parsing each into a ThemeInfo and passing the
 * page, the more flag and the theme title to a listener. The offset returned by each response is
 * kept for the next request. hasMore starts a next-page load guarded by the loading flag, while
 * refresh restarts from offset 0 without that guard.
 */
package com.obvalia.daltenix.home;

import com.google.gson.Gson;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;

import app.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListLoader {

    private long themeId;
    private int offset;
    private Gson gson;
    private boolean hasMore;
    /**
     * Set by hasMore before a page load and cleared only in the callback of a load with fromRemote
     * false, which keeps next-page requests from overlapping.
     */
    private boolean loading;

    public interface ThemeListener {
        void onLoaded(List<ThemeInfo> themeInfoList, boolean hasMore, String title, boolean fromRemote);

        void onError();
    }

    private ThemeListener listener;

    public ThemeListLoader(long themeId, ThemeListener listener) {
        this.themeId = themeId;
        this.listener = listener;
        gson = new Gson();
    }

    private void notifySuccess(List<ThemeInfo> themeInfoList, boolean hasMore, String title, boolean fromRemote) {
        if (listener != null) {
            listener.onLoaded(themeInfoList, hasMore, title, fromRemote);
        }
    }

    private void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }

    private void loadPage(boolean fromRemote) {
        JSONObject request = new JSONObject();
        try {
            request.put("themeid", themeId);
            request.put("offset", offset);
            request.put("limit", 10);
            ApiClient.requestWithTag("prize", "/ugc/daltenix/library/alltheme/list", request, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask task) {
                    // Cleared before the response is checked, so a failed page still lets the next
                    // hasMore call try again.
                    if (!fromRemote) {
                        loading = false;
                    }
                    if (task.response != null) {
                        if (task.response.success && task.response.data != null
                                && task.response.data.optJSONObject("ent") != null) {
                            JSONObject result = task.response.data.optJSONObject("ent");
                            hasMore = result.optBoolean("more", false);
                            // The response offset becomes the start of the next page; without one
                            // it falls back to 0.
                            offset = result.optInt("offset", 0);
                            String title = result.optString("title");
                            JSONArray items = result.optJSONArray("items");
                            if (items != null) {
                                try {
                                    List<ThemeInfo> themeInfoList = new ArrayList<>();
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject item = items.getJSONObject(i);
                                        ThemeInfo themeInfo = gson.fromJson(item.toString(), ThemeInfo.class);
                                        themeInfoList.add(themeInfo);
                                    }

                                    notifySuccess(themeInfoList, hasMore, title, fromRemote);

                                } catch (JSONException e) {
                                    // A malformed item discards the page without a callback to the
                                    // listener.
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            notifyError();
                        }
                    } else {
                        notifyError();
                    }
                }
            });
        } catch (JSONException e) {
            // A failure while building the request means no request is sent and no callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Returns the more flag from the last response; it starts false, so nothing loads here until a
     * refresh reports more pages.
     */
    public boolean hasMore() {
        if (hasMore && !loading) {
            loading = true;
            loadPage(false);
        }
        return hasMore;
    }

    public void refresh() {
        offset = 0;
        loadPage(true);
    }
}
