/*
 * Pages through the themes of one theme id from the server, ten at a time, and passes each parsed
 * page to a ThemeListLoader.ThemeListener. refresh restarts at offset 0, while loadMore continues
 * from the offset the server last returned. Each delivered page carries a flag telling which of
 * the two produced it. The server's reply drives the state: its "more" flag and "offset" are
 * stored for the next loadMore. The loading flag keeps a second loadMore from starting while one
 * is pending.
 */
package com.obvalia.daltenix.home;

import com.google.gson.Gson;
import com.obvalia.network.HttpTask;
import com.obvalia.daltenix.newpicturebook.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListLoader2 {

    /**
     * May be null, in which case results and errors are dropped.
     */
    private ThemeListLoader.ThemeListener callback;

    /**
     * hasMore and offset come from the last successful response. hasMore starts false, so loadMore
     * sends nothing until a response has reported more pages.
     */
    private boolean hasMore;
    private boolean loading;
    private int offset;
    private long themeId;
    private Gson gson;

    public ThemeListLoader2(long themeId, ThemeListLoader.ThemeListener themeListener) {
        this.themeId = themeId;
        this.callback = themeListener;
        gson = new Gson();
    }

    private void deliverResult(List<ThemeInfo> list, boolean hasMore, String title, boolean clear) {
        if (callback != null) {
            callback.onLoaded(list, hasMore, title, clear);
        }
    }

    private void notifyError() {
        if (callback != null) {
            callback.onError();
        }
    }

    private void requestPage(boolean isRefresh) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("themeid", themeId);
            jsonObject.put("offset", offset);
            jsonObject.put("limit", 10);

            ApiClient.requestWithTag("publish", "/ugc/daltenix/library/alltheme/list", jsonObject, new HttpTask.TaskFinishListener() {
                @Override
                public void onTaskFinish(HttpTask httpTask) {
                    // Only loadMore sets loading, so only its reply clears it. A refresh reply
                    // leaves the flag as it was.
                    if (!isRefresh) {
                        loading = false;
                    }
                    if (httpTask.response != null) {
                        if (httpTask.response.success && httpTask.response.data != null
                                && httpTask.response.data.optJSONObject("ent") != null) {
                            JSONObject ent = httpTask.response.data.optJSONObject("ent");
                            // Missing fields fall back to no more pages and offset 0, which stops
                            // further loadMore requests.
                            hasMore = ent.optBoolean("more", false);
                            offset = ent.optInt("offset", 0);
                            String title = ent.optString("title");
                            try {
                                JSONArray jsonArray = ent.optJSONArray("items");
                                // Without an items array neither callback fires, although hasMore
                                // and offset have already been updated.
                                if (jsonArray != null) {
                                    List<ThemeInfo> list = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject optJSONObject = jsonArray.getJSONObject(i);
                                        ThemeInfo themeInfo = gson.fromJson(optJSONObject.toString(), ThemeInfo.class);
                                        list.add(themeInfo);
                                    }
                                    // isRefresh becomes the clear flag: true for a page from
                                    // refresh, false for one from loadMore.
                                    deliverResult(list, hasMore, title, isRefresh);
                                }
                            } catch (JSONException e) {
                                // One malformed item drops the whole page: nothing is delivered
                                // and onError is not called.
                                e.printStackTrace();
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
            e.printStackTrace();
        }
    }

    public boolean loadMore() {
        // Example: after a reply with more=true, the first call sends a request and returns true.
        // A second call before that reply arrives sends nothing but still returns true.
        if (hasMore && !loading) {
            loading = true;
            requestPage(false);
        }
        return hasMore;
    }

    public void refresh() {
        // Offset is reset before the request, so the page starts at the first theme.
        offset = 0;
        requestPage(true);
    }

}
