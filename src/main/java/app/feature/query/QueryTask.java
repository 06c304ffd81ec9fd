package app.feature.query;

import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paged list loaded from one API endpoint. refresh() asks for the first page and replaces the
 * list with it; queryMore() asks for the page after the last one and appends it. The response is
 * read as {"ext": {...}, "ent": {"offset": n, "more": 1|true, "items": [...]}}, where "ent" may
 * be left out (its fields then sit at the top level) and "items" may be called "list".
 */
public abstract class QueryTask<T> extends DataSource<T> implements ListQueryable {

    protected final ArrayList<T> mItems = new ArrayList<>();
    /** True while the query in flight (or the last one) asks for a further page. */
    protected boolean mIsQueryMore;
    /** The offset the server returned with the last page; the next page starts there. */
    protected long mRespOffset;
    protected boolean mRespHasMore;

    private HttpTask mQueryTask;
    private final ArrayList<OnQueryFinishedListener> queryFinishedListeners = new ArrayList<>();
    private final ArrayList<OnClearListener> clearListeners = new ArrayList<>();

    /** Puts the common request headers (device, version, session...) into the request body. */
    protected abstract void fillXCHeaderInfo(JSONObject params);

    protected abstract HttpClient getHttpEngine();

    protected abstract String getQueryUrl();

    protected abstract void handleQueryErrorResult(String message);

    protected abstract boolean alreadyContainsItem(T item);

    protected abstract T parseItem(JSONObject jsonObject);

    /**
     * Writes the paging field: offset 0 for a first page, else the offset of the last page.
     * Subclasses call this first and then add their own fields.
     */
    protected void fillQueryBody(JSONObject body) throws JSONException {
        body.put("offset", mIsQueryMore ? mRespOffset : 0);
    }

    /** Reads the "ext" object of a response. It runs before the items are parsed. */
    protected void parseExtension(JSONObject extension) {
    }

    /** Reads fields of the entity other than the items. It runs before the items are parsed. */
    protected void parseNotItemEntityBeforeItems(JSONObject entity) {
    }

    /** Drops what parseExtension gathered, when a refresh starts the list again. */
    protected void onRefreshClearExtension() {
    }

    protected void addToList(T item) {
        mItems.add(item);
    }

    protected void handleQuerySuccResult(JSONObject result) {
        if (result == null) {
            notifyListUpdate();
            return;
        }
        JSONObject extension = result.optJSONObject("ext");
        if (extension != null) {
            parseExtension(extension);
        }

        // A first page replaces the list; a further page is appended to it.
        if (!mIsQueryMore) {
            mItems.clear();
        }

        JSONObject entity = result.optJSONObject("ent");
        if (entity == null) {
            entity = result;
        }
        parseNotItemEntityBeforeItems(entity);
        mRespOffset = entity.optLong("offset");
        // "more" comes as 1 or as true.
        mRespHasMore = entity.optInt("more") == 1 || entity.optBoolean("more");

        JSONArray array = entity.has("items") ? entity.optJSONArray("items") : entity.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                T item = parseItem(obj);
                if (item != null && !alreadyContainsItem(item)) {
                    addToList(item);
                }
            }
        }
        notifyListUpdate();
    }

    public boolean isQueryMore() {
        return mIsQueryMore;
    }

    public long getQueryMoreOffset() {
        return mRespOffset;
    }

    public boolean isQuerying() {
        return mQueryTask != null;
    }

    /** An index outside the list gives null. */
    @Override
    public T itemAt(int index) {
        if (index < 0 || index >= mItems.size()) {
            return null;
        }
        return mItems.get(index);
    }

    @Override
    public int itemCount() {
        return mItems.size();
    }

    @Override
    public boolean hasMore() {
        return mRespHasMore;
    }

    /** Starts the list again from the first page; a query in flight is dropped. */
    @Override
    public void refresh() {
        cancelQuery();
        onRefreshClearExtension();
        mIsQueryMore = false;
        startQuery();
    }

    /** Asks for the next page. While a query is in flight this does nothing. */
    @Override
    public void queryMore() {
        if (mQueryTask != null) {
            return;
        }
        mIsQueryMore = true;
        startQuery();
    }

    @Override
    public void cancelQuery() {
        if (mQueryTask != null) {
            mQueryTask.cancel();
            mQueryTask = null;
        }
    }

    /** Empties the list and its paging state, then tells the clear and list listeners. */
    public void clear() {
        cancelQuery();
        mItems.clear();
        mIsQueryMore = false;
        mRespOffset = 0;
        mRespHasMore = false;
        ArrayList<OnClearListener> listeners = new ArrayList<>(clearListeners);
        for (OnClearListener listener : listeners) {
            listener.onClear();
        }
        notifyListUpdate();
    }

    private void startQuery() {
        JSONObject body = new JSONObject();
        try {
            fillQueryBody(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The headers go in last, as they read fields the body may hold (such as "cate").
        fillXCHeaderInfo(body);

        mQueryTask = new FormRequest(getQueryUrl(), getHttpEngine(), body, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if (task != mQueryTask) {
                    return;
                }
                mQueryTask = null;
                onQueryFinished(task.response);
            }
        });
        mQueryTask.execute();
    }

    private void onQueryFinished(HttpClient.HttpResult result) {
        boolean success = result != null && result.success;
        String message = null;
        if (success) {
            handleQuerySuccResult(result.data);
        } else {
            message = result != null ? result.getErrorMessage() : null;
            handleQueryErrorResult(message);
        }
        ArrayList<OnQueryFinishedListener> listeners = new ArrayList<>(queryFinishedListeners);
        for (OnQueryFinishedListener listener : listeners) {
            listener.onFinished(success, !mIsQueryMore, message);
        }
    }

    @Override
    public void registerOnQueryFinishListener(OnQueryFinishedListener listener) {
        if (listener != null && !queryFinishedListeners.contains(listener)) {
            queryFinishedListeners.add(listener);
        }
    }

    @Override
    public void unregisterOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryFinishedListeners.remove(listener);
    }

    @Override
    public void registerOnClearListener(OnClearListener clearListener) {
        if (clearListener != null && !clearListeners.contains(clearListener)) {
            clearListeners.add(clearListener);
        }
    }

    @Override
    public void unregisterOnClearListener(OnClearListener clearListener) {
        clearListeners.remove(clearListener);
    }
}
