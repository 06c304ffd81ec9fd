/*
 * Tracks update markers by key. Each key has a server timestamp and a client timestamp, and each
 * set is held in a NotifyList mirrored to its own JSON file in the app data directory. fetchRemote
 * reloads both files, asks the server for the current list, saves it and posts an EventBus
 * message. hasUpdate compares the two timestamps for a key. markUpdated copies the server time
 * into the client list, saves it and posts the same message. Both lists live in the single
 * instance returned by getInstance, so every caller shares the same state.
 */
package com.alvevel.business.util.notify;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.EventMessage;
import com.obvalia.utils.FileUtil;
import app.net.ApiClient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionNotifyManager implements Serializable {

    /**
     * Timestamps last received from the server, keyed by notification key. Each parse replaces the
     * whole list.
     */
    private final NotifyList serverItems = new NotifyList();
    /**
     * Timestamps the user has acknowledged. Only markUpdated and loading from file change this
     * list.
     */
    private final NotifyList clientItems = new NotifyList();

    /**
     * The file name is appended to the data path with no separator in between, in both path
     * methods.
     */
    private String clientFilePath() {
        return AppHolder.getInstance().getPathManager().getDataPath() + "FunctionNotifyClient.dat";
    }

    private String serverFilePath() {
        return AppHolder.getInstance().getPathManager().getDataPath() + "FunctionNotifyServer.dat";
    }

    private FunctionNotifyManager() {

    }

    private static FunctionNotifyManager instance = null;

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static FunctionNotifyManager getInstance() {
        if (instance == null) {
            instance = new FunctionNotifyManager();
        }
        return instance;
    }

    /**
     * Reads the client file first and stops if it can't be read, so the server file is only loaded
     * when the client file loaded. Each parse replaces the list's previous contents.
     */
    private void loadFromFile() {
        File fileClient = new File(clientFilePath());
        JSONObject ofileClient = FileUtil.readJson(fileClient, "utf-8");

        if( null == ofileClient){
            return;
        }

        clientItems.parseItems(ofileClient);

        File fileServer = new File(serverFilePath());
        JSONObject ofileServer = FileUtil.readJson(fileServer, "utf-8");

        if( null == ofileServer ){
            return;
        }

        serverItems.parseItems(ofileServer);
    }

    private void postUpdateEvent() {
        // The event is built from the type alone, so it names no key; receivers have to ask
        // hasUpdate about the keys they care about.
        EventMessage event = new EventMessage(NotifyType.kRedPointUpdate);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * A null object is skipped, so no file is written or truncated.
     */
    private void saveToFile(final String strFilePath, final JSONObject jsonObject) {
        if( null == jsonObject ){
            return;
        }

        File file = new File(strFilePath);
        FileUtil.writeJson(jsonObject, file, "utf-8");
    }

    /**
     * If the server has no entry for the key, 0 is stored, which still reads as seen because
     * hasUpdate returns false for any server time of 0 or less. Saving the client list right away
     * keeps the acknowledgement across restarts.
     */
    public void markUpdated(final String key) {
        long lServerTime = serverItems.getTime(key);
        clientItems.put(key, lServerTime);
        saveToFile(clientFilePath(), clientItems.toJson());
        postUpdateEvent();
    }

    /**
     * Loading the files first lets hasUpdate answer from the saved lists while the request is
     * pending. A failed response saves and posts nothing.
     */
    public void fetchRemote() {
        loadFromFile();
        ApiClient.requestWithTag(AppContext.getContext(),  "/base/configuration/daltenix/notify/list", new JSONObject(), new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                if(task.response.success){
                    JSONObject ent = task.response.data.optJSONObject("ent");
                    if (ent != null) {
                        // parseItems clears the list first, so keys missing from the reply are
                        // dropped.
                        serverItems.parseItems(ent);
                    }
                    // The "me" key is set to 1 after every successful reply, overriding any value
                    // from the reply. Until markUpdated("me") stores 1 in the client list,
                    // hasUpdate("me") returns true because 1 > 0.
                    serverItems.put("me",1);
                    saveToFile(serverFilePath(),serverItems.toJson());
                    postUpdateEvent();
                }
            }
        });
    }

    /**
     * Example: server 500 and client 0 gives true, and after markUpdated the client holds 500 and
     * it gives false. A key the client has never stored counts as time 0.
     */
    public boolean hasUpdate(final String key) {
        long lServerTime = serverItems.getTime(key);
        if( lServerTime <= 0 ){
            return false;
        } else {
            long lClientTime = clientItems.getTime(key);
            return lServerTime > lClientTime;
        }
    }

    public enum NotifyType {
        kRedPointUpdate
    }

    /**
     * One key with its timestamp, stored in JSON as "ct" and "key". Missing fields parse as 0 and
     * the empty string.
     */
    private static class NotifyItem {
        private long timestamp;
        private String key;

        public NotifyItem parse(JSONObject jsonObject) {
            timestamp = jsonObject.optLong("ct", 0);
            key = jsonObject.optString("key", "");
            return this;
        }

        public JSONObject toJson(){
            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("ct", timestamp);
                resultObject.put("key", key);
            } catch (JSONException ex) {

            }

            return resultObject;
        }
    }

    private static class NotifyList {
        private final ArrayList<NotifyItem> items;

        public NotifyList() {
            items = new ArrayList<>();
        }

        /**
         * Linear search that returns the first item with an equal key, or null. The key must not
         * be null because equals is called on it.
         */
        public NotifyItem find(final String key) {
            int nSize = items.size();
            for (int i = 0; i < nSize; ++i) {
                NotifyItem item = items.get(i);
                if (key.equals(item.key)) {
                    return item;
                }
            }
            return null;
        }

        public long getTime(final String key) {
            NotifyItem item = find(key);
            if (item != null) {
                return item.timestamp;
            } else {
                return 0;
            }
        }

        /**
         * Replaces all items with the objects in the "items" array. Entries that are not objects
         * are skipped, and a missing array leaves the list empty. Duplicate keys are kept, but
         * find and put only ever reach the first one.
         */
        NotifyList parseItems(JSONObject jsonObject){
            items.clear();
            JSONArray jsonArray = jsonObject.optJSONArray("items");
            if( null != jsonArray ){
                int nSize = jsonArray.length();
                for(int i = 0; i < nSize; ++i){
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    if( null != itemObject ){
                        items.add(new NotifyItem().parse(itemObject));
                    }
                }
            }
            return this;
        }

        /**
         * Updates the first item with this key in place or appends a new one, so put never adds a
         * duplicate.
         */
        public void put(final String key, long time) {
            NotifyItem item = find(key);
            if (item != null) {
                item.timestamp = time;
            } else {
                final NotifyItem newItem = new NotifyItem();
                newItem.key = key;
                newItem.timestamp = time;
                items.add(newItem);
            }
        }

        /**
         * Writes the same {"items":[...]} shape that parseItems reads, so a saved file loads back
         * into an equal list.
         */
        public JSONObject toJson(){
            JSONObject resultObject = new JSONObject();
            try {
                JSONArray itemArray = new JSONArray();
                int nSize = items.size();
                for(int i = 0; i < nSize; ++i){
                    itemArray.put(items.get(i).toJson());
                }
                resultObject.put("items", itemArray);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return resultObject;
        }
    }
}
