/*
 * Loads a recommended-video list for one album through a single shared loader instance. startQuery
 * sets up a new query for an album and page size; refresh and loadMore then run it and report the
 * results through callbacks. The loading flag is shared by both calls, so only one request runs at
 * a time, and reset cancels any request in flight. getVideos hands out a snapshot of the items
 * loaded so far.
 */
package com.alvevel.reading.productaudioplay.video;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.feature.query.ListQueryable;

public class RecommendVideoLoader {
    private RecommendVideoQuery query;
    /**
     * Set to true after a refresh or loadMore request starts. The finish listener clears it
     * whether the request succeeded or not; while it is true, refresh and loadMore return without
     * doing anything.
     */
    private boolean loading;

    public static RecommendVideoLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RecommendVideoLoader INSTANCE = new RecommendVideoLoader();
    }

    /**
     * Album video query that always asks for the first page. It adds offset 0 and the requested
     * limit to the request body that the parent class builds.
     */
    private static class RecommendVideoQuery extends AlbumVideoList {
        private final int limit;

        RecommendVideoQuery(long albumId, int limit) {
            super(albumId);
            this.limit = limit;
        }

        @Override
        protected void fillQueryBody(JSONObject body) throws JSONException {
            super.fillQueryBody(body);
            body.put("offset", 0);
            body.put("limit", limit);
        }

        /**
         * Returns a new list filled from the loaded items, so later loads do not change a list a
         * caller already holds.
         */
        public ArrayList<VideoItem> getItems() {
            ArrayList<VideoItem> items = new ArrayList<>();
            items.addAll(mItems);
            return items;
        }
    }

    /**
     * Cancels the current request before dropping the query. Without this, a late finish could
     * still run its listener against the old query.
     */
    public void reset() {
        if (query != null) {
            query.cancelQuery();
        }
        query = null;
        loading = false;
    }

    public ArrayList<VideoItem> getVideos() {
        if (query == null) {
            return new ArrayList<>();
        }
        return query.getItems();
    }

    /**
     * Only replaces the query and does not fetch anything. A refresh or loadMore call is still
     * needed to get data.
     */
    public void startQuery(long albumId, int limit) {
        reset();
        query = new RecommendVideoQuery(albumId, limit);
    }

    public interface RefreshCallback {
        void onRefreshed(boolean hasMore);
    }

    public interface LoadMoreCallback {
        void onLoaded(ArrayList<VideoItem> items, boolean hasMore);
    }

    /**
     * Does nothing if there is no query yet or a request is already running. The callback fires
     * only on success and gets the query's hasMore value. The listener is registered before
     * refresh so it can see the finish.
     */
    public void refresh(final RefreshCallback callback) {
        if (query == null) {
            return;
        }
        if (loading) {
            return;
        }
        query.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean success, boolean flag, String message) {
                if (success && query != null && callback != null) {
                    callback.onRefreshed(query.hasMore());
                }
                loading = false;
            }
        });
        query.refresh();
        loading = true;
    }

    /**
     * With no query, the callback gets the empty list from getVideos and hasMore false. Otherwise
     * it fetches the next page and returns the full snapshot of items, not just the new page.
     */
    public void loadMore(final LoadMoreCallback callback) {
        if (query == null) {
            if (callback != null) {
                callback.onLoaded(getVideos(), false);
            }
            return;
        }
        if (loading) {
            return;
        }
        query.registerOnQueryFinishListener(new ListQueryable.OnQueryFinishedListener() {
            @Override
            public void onFinished(boolean success, boolean flag, String message) {
                if (success && query != null) {
                    callback.onLoaded(getVideos(), query.hasMore());
                }
                loading = false;
            }
        });
        query.queryMore();
        loading = true;
    }
}
