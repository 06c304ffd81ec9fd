/*
 * Remembers, for each discover id, the last update time the user was notified about, and keeps
 * that map in a JSON file under the storage root. The singleton loads the file when it is first
 * created. markNotified updates the map and rewrites the whole file, and isNewerThan compares a
 * candidate time with the stored one.
 */
package com.alvevel.reading.discover;

import androidx.collection.LongSparseArray;

import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverNotifyStore {
    private final LongSparseArray<Long> notifyTimes = new LongSparseArray<>();

    private static DiscoverNotifyStore instance;

    /**
     * The first call builds the store, which reads the file; later calls reuse that instance.
     */
    public static DiscoverNotifyStore getInstance() {
        if (instance == null) {
            instance = new DiscoverNotifyStore();
        }
        return instance;
    }

    private String getFilePath() {
        return StorageManager.getInstance().getRootDir() + "discover_notify.dat";
    }

    private void loadFromFile() {
        notifyTimes.clear();
        // A missing or unreadable file leaves the map empty.
        JSONObject jsonObject = FileUtil.readJson(new File(getFilePath()), "GBK");
        if (jsonObject == null) {
            return;
        }

        try {
            // The "discover_notify_key" array lists the ids, and each id also keys its own time
            // entry. A JSONException ends loading, and ids read before it stay loaded.
            JSONArray jsonArray = jsonObject.getJSONArray("discover_notify_key");
            for (int i = 0; i < jsonArray.length(); i++) {
                long key = jsonArray.getLong(i);
                Long value = Long.parseLong(jsonObject.get(String.valueOf(key)).toString());
                notifyTimes.put(key, value);
            }
        } catch (JSONException ignored) {

        }
    }

    private void saveToFile() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < notifyTimes.size(); i++) {
                long key = notifyTimes.keyAt(i);
                Long value = notifyTimes.valueAt(i);
                // Ids and times are both written as strings; loadFromFile reads them back with
                // getLong and Long.parseLong.
                jsonArray.put(String.valueOf(key));
                jsonObject.put(String.valueOf(key), value.toString());
            }
            jsonObject.put("discover_notify_key", jsonArray);
        } catch (Exception e) {

        }

        FileUtil.writeJson(jsonObject, new File(getFilePath()), "GBK");
    }

    private DiscoverNotifyStore() {
        loadFromFile();
    }

    private void save() {
        saveToFile();
    }

    public boolean isNewerThan(Long vipId, Long updateTime) {
        Long lastTime = notifyTimes.get(vipId);
        if (lastTime == null) {
            lastTime = 0L;
        }

        // True only when the stored time is strictly later. An unknown id counts as 0, so any
        // positive updateTime gives false; stored 2000 against 1000 gives true.
        return lastTime > updateTime;
    }

    public void markNotified(Long vipId, Long updateTime) {
        // Overwrites any earlier time for the id, and each call rewrites the file.
        notifyTimes.put(vipId, updateTime);
        save();
    }
}
