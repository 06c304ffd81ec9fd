/*
 * Pages a playlist from the server in two directions around a starting item. loadPrevious fetches
 * from offset in backward mode and appends the page at the tail; loadNext fetches from preOffset
 * in forward mode and inserts the page at the head. Only one pending HttpTask is tracked in
 * request: a call in the other direction cancels it, and a call in the same direction while it is
 * pending does nothing. When a response arrives, handleResponse updates the cursors and
 * more-flags, parses the items and merges them without duplicate multimedia ids, and then every
 * registered listener is told the outcome. The first request sends multimedia_id, and the matching
 * item comes back marked as selected.
 */
package app.cartoon.playlist;

import android.text.TextUtils;

import com.alvevel.business.app.AppHolder;
import com.alvevel.business.util.JsonUtil;
import com.alvevel.cartoon.video.model.PlaylistMultiMediaData;
import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.toast.ToastManager;

import app.net.ApiClient;
import app.feature.query.ListQueryable;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表播放
 */

public class PlaylistLoader {

    /**
     * Cursor for the tail side, sent with backward requests.
     */
    protected long offset;
    /**
     * Cursor for the head side, sent with forward requests.
     */
    protected long preOffset;
    private boolean forward;
    /**
     * Direction of the current or last request; insertItem, putRequestParams, handleResponse and
     * notifyListeners all branch on it.
     */
    private boolean backward;
    /**
     * Both flags start true and change only when a response gives them a value.
     */
    private boolean moreAvailable = true;
    private boolean moreAheadAvailable = true;
    /**
     * Non-null while a request is pending; set back to null when it finishes or is cancelled,
     * which is what lets a new load start.
     */
    protected HttpTask request;

    private long tagId;
    /**
     * Id of the item to mark as selected. It is reset to 0 after the first match or after the
     * first response, whichever comes first.
     */
    private long multimediaId;

    protected final ArrayList<PlaylistMultiMediaData> items = new ArrayList<>();
    private final HashSet<ListQueryable.OnQueryFinishedListener> listeners = new HashSet<>();

    public PlaylistLoader(long tagId, long multimediaId){
        this.tagId = tagId;
        this.multimediaId = multimediaId;
    }


    /**
     * Backward pages go to the end and forward pages go to index 0. That is why handleResponse
     * walks forward pages in reverse, so the page keeps its server order.
     */
    protected void insertItem(PlaylistMultiMediaData object) {
        if (backward) {
            items.add(object);
        } else {
            items.add(0, object);
        }
    }

    /**
     * Linear scan by multimedia id, so merging a page of m items into n costs O(n·m).
     */
    protected boolean containsItem(PlaylistMultiMediaData object) {
        if (object == null) {
            return false;
        }

        for (PlaylistMultiMediaData item : items) {
            if (item.getMultimedia_id() == object.getMultimedia_id()) {
                return true;
            }
        }
        return false;
    }

    public void cancelRequest() {
        if (this.request != null) {
            this.request.cancel();
            this.request = null;
        }
    }

    /**
     * A JSONException here is only logged, and the request is still sent with whatever parameters
     * were written.
     */
    protected void requestData() {
        JSONObject req = new JSONObject();
        putCommonParams(req);
        try {
            putRequestParams(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String url = this.getRequestPath();

        request = new FormRequest(url, createTaskClient(), req,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // request is cleared before the response is handled, so a listener can
                        // start the next load straight away.
                        request = null;

                        if (task.response.success) {
                            handleResponse(task.response.data);
                        } else {
                            showError(task.response.getErrorMessage());
                        }

                        // Listeners run on both success and failure, and only after the items are
                        // merged, so they see the updated list and flags.
                        notifyListeners(task.response.success, task.response.getErrorMessage());
                    }
                });
        request.execute();
    }

    protected void putRequestParams(JSONObject req) throws JSONException {
        // multimedia_id is sent only while both cursors are still 0, that is, on the very first
        // request, so the server can return the page around that item.
        if (preOffset == 0) {
            if (offset == 0) {
                req.put("multimedia_id", multimediaId);
            }
        }
        req.put("tag_id", tagId);
        // Backward mode sends the tail cursor with forward=false, and forward mode sends the head
        // cursor with forward=true; each page asks for 20 items.
        if (backward) {
            req.put("offset", offset);
            req.put("forward", false);
        }else {
            req.put("offset", preOffset);
            req.put("forward", true);
        }
        req.put("limit", 20);
    }

    protected  void putCommonParams(JSONObject req){
        ApiClient.fillHeaders(req);
    }

    protected HttpClient createTaskClient() {
        return AppHolder.getInstance().getHttpClient();
    }

    /**
     * Returns -1 when no loaded item has the id.
     */
    public int indexOfMultimedia(long multimediaId) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).getMultimedia_id() == multimediaId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first item flagged as selected, or null if there is none.
     */
    public PlaylistMultiMediaData getSelectedItem() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).isSelected) {
                return getItem(i);
            }
        }
        return null;
    }

    protected String getRequestPath() {
        return "/ugc/album/multimedia/pos";
    }

    protected void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastManager.showLong(message);
        }
    }

    protected void onExtParsed(JSONObject ext) {
        //子类解析ext
    }

    protected void onEntParsed(JSONObject ent) {
        // 子类解析ent，在解析items之前被呼叫
    }

    protected void handleResponse(JSONObject response) {
        if (response.has("ext")) {
            onExtParsed(response.optJSONObject("ext"));
        }

        final JSONObject data = response.has("ent") ? response.optJSONObject("ent") : response;
        onEntParsed(data);
        // On the first, centred response both cursors and both flags are read. Later responses
        // update only the side that was asked for. For example, a backward reply
        // {"offset":40,"more":0} sets offset to 40 and moreAvailable to false and leaves preOffset
        // alone.
        if (this.multimediaId != 0) {
            offset = data.optLong("offset");
            // The server may send "more" either as 1 or as true.
            moreAvailable = data.optInt("more") == 1 || data.optBoolean("more");
            preOffset = data.optLong("pre_offset");
            moreAheadAvailable = data.optInt("pre_more") == 1 || data.optBoolean("pre_more");
        } else {
            if (backward) {
                this.offset = data.optLong("offset");
                moreAvailable = data.optInt("more") == 1 || data.optBoolean("more");
            } else {
                this.preOffset = data.optLong("offset");
                moreAheadAvailable = data.optInt("more") == 1 || data.optBoolean("more");
            }
        }

        JSONArray items;
        // The page may sit under "items" or "list". If neither is present, no items are added, but
        // the cursors above are already updated.
        if(data.has("items")){
            items = data.optJSONArray("items");
        }else {
            items = data.optJSONArray("list");
        }
        if (items != null) {
            if (backward) {
                for (int i = 0; i < items.length(); ++i) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        PlaylistMultiMediaData object = parseItem(item);
                        if (object != null && !containsItem(object)) {
                            insertItem(object);
                        }
                    }
                }
            } else {
                // 倒序遍历，逐个插入到列表头部以保持原有顺序
                for (int i = items.length() - 1; i >= 0; --i) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        PlaylistMultiMediaData object = parseItem(item);
                        if (object != null && !containsItem(object)) {
                            insertItem(object);
                        }
                    }
                }
            }
        }
        // Cleared even when no item matched, so later responses take the one-direction branch
        // above.
        multimediaId = 0;
    }

    protected PlaylistMultiMediaData parseItem(JSONObject data) {
        PlaylistMultiMediaData object = JsonUtil.fromJson(data.toString(),
                PlaylistMultiMediaData.class);
        // Only the first matching item is selected, because multimediaId drops to 0 as soon as it
        // matches.
        if (object.getMultimedia_id() == multimediaId) {
            object.isSelected = true;
            multimediaId = 0;
        }
        return object;
    }

    public boolean hasMore() {
        return moreAvailable;
    }

    public boolean hasMoreAhead() {
        return moreAheadAvailable;
    }

    /**
     * Out-of-range indexes give null instead of throwing.
     */
    public PlaylistMultiMediaData getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    /**
     * Moves the selection one step and wraps at the end. With 3 items and index 2 selected,
     * (2+1)%3 = 0 selects the first item. Returns null when nothing is selected.
     */
    public PlaylistMultiMediaData selectNext(){
        for(int i = 0;i < getItemCount();i++){
            if(getItem(i).isSelected){
                PlaylistMultiMediaData next = getItem((i+1) % getItemCount());
                getItem(i).isSelected = false;
                next.isSelected = true;
                return next;
            }
        }
        return null;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * A pending forward request is cancelled and replaced; a pending backward request is left
     * running and this call does nothing.
     */
    public void loadPrevious() {
        if (this.request != null) {
            if (!backward) {
                cancelRequest();
            }
        }
        if (this.request == null) {
            forward = false;
            backward = true;
            requestData();
        }
    }

    public void loadNext() {
        if (this.request != null) {
            if (!forward) {
                cancelRequest();
            }
        }
        if (this.request == null) {
            backward = false;
            forward = true;
            requestData();
        }
    }

    protected void notifyListeners(boolean success, String errorMessage) {
        // Works on a copy, so a listener may add listeners while being notified. Listeners are
        // kept in a HashSet, so the same one added twice runs once, in no set order.
        final ArrayList<ListQueryable.OnQueryFinishedListener> listeners = new ArrayList<>(this.listeners);
        // Reports forward=true for pages that loadNext requested.
        boolean forward = !backward;
        for (ListQueryable.OnQueryFinishedListener formListener : listeners) {
            formListener.onFinished(success, forward, errorMessage);
        }
    }

    public void addListener(ListQueryable.OnQueryFinishedListener listener) {
        this.listeners.add(listener);
    }

}
