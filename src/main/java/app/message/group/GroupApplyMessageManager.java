/*
 * Keeps the current account's group applications in memory, keyed by ask id, and persists them as
 * a GBK-encoded JSON file named with the account uid. The singleton reloads its map whenever the
 * uid-based path changes, reading the shared default file when the per-user file is absent. Each
 * change calls scheduleSave, which posts one main-thread task that writes the file and then gives
 * every TimeTickListener the current time. fetchFromServer replaces the whole map with the
 * server's list when the reply succeeds.
 */
package app.message.group;

import android.os.Handler;
import android.os.Looper;

import account.AccountManager;
import app.notify.RequestManager;

import com.obvalia.network.HttpClient.HttpResult;
import com.obvalia.network.HttpTask;
import com.obvalia.network.HttpTask.TaskFinishListener;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;
import com.obvalia.utils.toast.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupApplyMessageManager {
    /**
     * Guards creation of the singleton and the reload done on an account switch.
     */
    private static final Object lock = new Object();
    private static GroupApplyMessageManager instance;
    /**
     * Keyed by ask id, so an item with a repeated id replaces the earlier one.
     */
    private final HashMap<Long, GroupApplyItem> applies;
    /**
     * Copy-on-write, so listeners can add or remove themselves during notifyListeners without
     * disturbing the loop.
     */
    private final CopyOnWriteArrayList<TimeTickListener> listeners;
    /**
     * savePending merges several changes into one posted save; fetching blocks overlapping server
     * fetches.
     */
    private boolean savePending, fetching;
    private Handler handler;
    /**
     * Path of the account whose data is in applies; getInstance compares it with the current path
     * to detect an account switch.
     */
    private String loadedPath;

    /**
     * The handler is bound to the main looper, so saves and listener calls run on the main thread.
     */
    private GroupApplyMessageManager() {
        this.applies = new HashMap<>();
        this.listeners = new CopyOnWriteArrayList<>();
        fetching = false;
        handler = new Handler(Looper.getMainLooper());
        loadedPath = getUserFilePath();
        load();
    }

    /**
     * Example: root dir "/r/" and uid 7 give "/r/GroupApplyMessageManager7.dat".
     */
    private String getUserFilePath() {
        return StorageManager.getInstance().getRootDir() + "GroupApplyMessageManager" + AccountManager.getInstance().getUid() + ".dat";
    }

    /**
     * Fallback file shared by all accounts. It is read only when the per-user file does not exist,
     * and saveToFile never writes it.
     */
    private String getDefaultFilePath() {
        return StorageManager.getInstance().getRootDir() + "GroupApplyMessageManager.dat";
    }

    /**
     * On an account change the map is cleared before the reload, so entries of the previous user
     * never mix in; registered listeners are kept.
     */
    public static GroupApplyMessageManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new GroupApplyMessageManager();
            } else if (!instance.loadedPath.equals(instance.getUserFilePath())) {
                instance.applies.clear();
                instance.loadedPath = instance.getUserFilePath();
                instance.load();
            }
        }
        return instance;
    }

    /**
     * Adds to the current map rather than replacing it, so callers clear it first when needed.
     */
    private void load() {
        if (new File(getUserFilePath()).exists()) {
            loadFromFile(getUserFilePath());
        } else {
            loadFromFile(getDefaultFilePath());
        }
    }

    /**
     * If readJson yields null, or there is no messages array, the map is left as it is; array
     * entries that are not objects are skipped.
     */
    private void loadFromFile(String path) {
        JSONObject jsonObject = FileUtil.readJson(new File(path), "GBK");
        if (jsonObject == null) {
            return;
        }
        JSONArray messages = jsonObject.optJSONArray("messages");
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.length(); i++) {
            JSONObject item = messages.optJSONObject(i);
            if (item != null) {
                GroupApplyItem groupApplyItem = new GroupApplyItem();
                groupApplyItem.fromJson(item);
                this.applies.put(groupApplyItem.getAskId(), groupApplyItem);
            }
        }
    }

    /**
     * Every listener gets the same timestamp, taken once before the loop.
     */
    private void notifyListeners() {
        long currentTimeMillis = System.currentTimeMillis();
        for (TimeTickListener listener : this.listeners) {
            listener.onTick(currentTimeMillis);
        }
    }

    /**
     * Only the first call while a save is pending posts work. Later changes are still written,
     * because the task reads the map when it runs.
     */
    private void scheduleSave() {
        if (savePending) {
            return;
        }
        savePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                saveToFile();
                notifyListeners();
                savePending = false;
            }
        });
    }

    /**
     * Writes the whole map, one JSON object per item in HashMap iteration order, always to the
     * current user's path.
     */
    private void saveToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray messagesArray = new JSONArray();
        try {
            for (GroupApplyItem item : this.applies.values()) {
                messagesArray.put(item.toJson());
            }
            jsonObject.put("messages", messagesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FileUtil.writeJson(jsonObject, new File(getUserFilePath()), "GBK");
    }

    /**
     * Replaces any stored item with the same ask id.
     */
    public void addApply(GroupApplyItem groupApplyItem) {
        this.applies.put(groupApplyItem.getAskId(), groupApplyItem);
        scheduleSave();
    }

    /**
     * Drops the item locally and then asks the server for a fresh list. The save posted here
     * writes the local removal, and a successful fetch reply later replaces the map again.
     */
    public void removeApply(GroupApplyItem groupApplyItem) {
        this.applies.remove(groupApplyItem.getAskId());
        fetchFromServer();
        scheduleSave();
    }

    /**
     * Collects the matching keys first and removes them afterwards, because removing from a
     * HashMap while iterating its entry set throws ConcurrentModificationException. Items without
     * a group are kept, and a save is scheduled even when nothing matched.
     */
    public void removeByGroup(long dialogId) {
        ArrayList keys = new ArrayList();
        for (Map.Entry entry : this.applies.entrySet()) {
            GroupApplyItem value = (GroupApplyItem) entry.getValue();
            if (value.getGroup() != null && value.getGroup().getDialogId() == dialogId) {
                keys.add((Long) entry.getKey());
            }
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            this.applies.remove((Long) it.next());
        }
        scheduleSave();
    }

    /**
     * Called after each save with the current time in milliseconds.
     */
    public interface TimeTickListener {
        void onTick(long millis);
    }

    /**
     * Returns a new list, so callers can change it without touching the map.
     */
    public ArrayList<GroupApplyItem> getApplies() {
        ArrayList sorted = new ArrayList();
        for (GroupApplyItem item : this.applies.values()) {
            sorted.add(item);
        }
        // newest ask first
        Collections.sort(sorted, new Comparator<GroupApplyItem>() {
            // Example: ask ids 4, 9 and 6 come out as 9, 6, 4.
            public int compare(GroupApplyItem first, GroupApplyItem second) {
                if (first.getAskId() > second.getAskId()) {
                    return -1;
                } else if (first.getAskId() < second.getAskId()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return sorted;
    }

    public void addListener(TimeTickListener timeTickListener) {
        this.listeners.add(timeTickListener);
    }

    public void removeListener(TimeTickListener timeTickListener) {
        this.listeners.remove(timeTickListener);
    }

    /**
     * Skips the call while a fetch is in flight. fetching is cleared at the start of the reply,
     * even on failure, so a later call can retry.
     */
    public void fetchFromServer() {
        if (this.fetching) {
            return;
        }
        this.fetching = true;
        RequestManager.getInstance().newRequest("/im/group/asklist", new JSONObject(), new TaskFinishListener() {
            public void onTaskFinish(HttpTask httpTask) {
                fetching = false;
                HttpResult httpResult = httpTask.response;
                if (httpResult.success) {
                    // Cleared before parsing, so the result mirrors the server's list and items
                    // absent from the reply are dropped.
                    applies.clear();
                    scheduleSave();
                    JSONArray data = httpResult.data.optJSONArray("asks");
                    // If "asks" is missing, the map stays cleared and the cleared state is saved.
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            GroupApplyItem groupApplyItem = new GroupApplyItem();
                            groupApplyItem.fromJson(data.optJSONObject(i));
                            // Each item goes through addApply, so when an ask id repeats, the last
                            // item with that id is kept.
                            addApply(groupApplyItem);
                        }
                        return;
                    }
                    return;
                }
                // On failure only a toast is shown, and the map is left unchanged.
                ToastManager.showShort(httpResult.getErrorMessage());
            }
        });
    }
}
