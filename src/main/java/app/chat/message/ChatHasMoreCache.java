/*
 * Keeps a per-chat "has more" flag in memory and persists the whole map as a GBK JSON array file
 * under the user directory, one file per account uid. getInstance rebuilds the singleton whenever
 * the path computed now differs from the path it loaded, so an account switch yields a fresh map
 * read from that account's file. getOrCreate treats an unknown chat as true and writes the file at
 * once. setHasMore on an entry changes only memory until save is called.
 */
package app.chat.message;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.StorageManager;

public class ChatHasMoreCache {

    private static ChatHasMoreCache s;
    private HashMap<Long, HasMoreEntry> hasMoreMap = new HashMap<>();
    /**
     * Path captured by load; save writes here and getInstance compares the current path against
     * it.
     */
    private String loadedPath;

    public ChatHasMoreCache() {
        load();
    }

    public static class HasMoreEntry implements Serializable {
        private long chatId;
        private boolean hasMore;

        public HasMoreEntry(long chatId, boolean hasMore) {
            this.chatId = chatId;
            this.hasMore = hasMore;
        }

        public HasMoreEntry() {
        }

        public long getChatId() {
            return chatId;
        }

        public boolean getHasMore() {
            return hasMore;
        }

        public HasMoreEntry fromJson(JSONObject obj) {
            this.chatId = obj.optLong("chat_id");
            this.hasMore = obj.optBoolean("has_more");
            return this;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("chat_id", chatId);
                obj.put("has_more", hasMore);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    private String getCacheFilePath() {
        return StorageManager.getInstance().getUserDir() + AccountManager.getInstance().getUid() + "_chat_server_has_more.dat";
    }

    public static ChatHasMoreCache getInstance() {
        // Example: the instance loaded "…5_chat_server_has_more.dat", and the uid becomes 7, so
        // the paths differ and a new instance loads the uid 7 file.
        if (s == null || !s.getCacheFilePath().equals(s.loadedPath)) {
            s = new ChatHasMoreCache();
        }
        return s;
    }

    private void load() {
        loadedPath = getCacheFilePath();
        JSONArray array = FileUtil.readJsonArray(new File(loadedPath), "GBK");
        if (array != null) {
            for(int i = 0; i < array.length(); i++) {
                HasMoreEntry entry = new HasMoreEntry().fromJson(array.optJSONObject(i));
                // When the file holds the same chat id twice, the first entry read wins.
                if (!hasMoreMap.containsKey(entry.getChatId())) {
                    hasMoreMap.put(entry.getChatId(), entry);
                }
            }
        }
    }

    public HasMoreEntry getOrCreate(long cid) {
        if (hasMoreMap.containsKey(cid)) {
            return hasMoreMap.get(cid);
        }

        // An unseen chat defaults to true and is saved immediately, so it is written to disk even
        // before any flag change.
        HasMoreEntry entry = new HasMoreEntry(cid, true);
        hasMoreMap.put(cid, entry);
        save();
        return entry;
    }

    public void save() {
        JSONArray array = new JSONArray();
        for (HasMoreEntry entry : hasMoreMap.values()) {
            array.put(entry.toJson());
        }
        // Rewrites the entire file from the map each time; entry order follows HashMap iteration,
        // not insertion.
        FileUtil.writeJsonArray(array, new File(loadedPath), "GBK");
    }
}
