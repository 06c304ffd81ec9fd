/*
 * Keeps the installed resource entries in memory, keyed by install directory, and mirrors them to
 * a JSON file named web.dat under the package root. The constructor reads the file once, and
 * lookups then come from the map. Writes are posted to a Handler on the main looper, so put and
 * save run on the main thread in the order they were sent. A put merges one entry and rewrites the
 * whole file as an "items" array, while sendSave writes the given JSON as is.
 */
package cn.cydevex.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvalia.utils.FileUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebConfigStore {
    static private String ENCODING = "UTF-8";
    static public String CONFIG_FILE_NAME = "web.dat";

    /**
     * Depends on WebPackageManager's root dir being set before this store is created or written.
     */
    private String getConfigPath() {
        return WebPackageManager.getRootDir() + File.separator + CONFIG_FILE_NAME;
    }
    /**
     * Field initializers run before the constructor body, so load can fill this map.
     */
    private HashMap<String, ResourceInfo> entries = new HashMap<>();
    public static WebConfigStore create() {
        return new WebConfigStore();
    }
    private Handler handler = new ConfigHandler();
    private WebConfigStore() {
        load();
    }
    private void load() {
        // 读取文件，并将结果同步到内存
        String path = getConfigPath();
        JSONObject json = FileUtil.readJson(new File(path), ENCODING);
        parseEntries(json);
    }
    private void parseEntries(JSONObject json) {
        // A null read result, a missing items array or a non-object element is skipped, which
        // leaves the map empty or partial.
        if(json == null) {
            return;
        }
        JSONArray items = json.optJSONArray(WebPackageManager.itemsKey);
        if(items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject entry = items.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            ResourceInfo info = ResourceInfo.fromJson(entry);
            if (info.getUrl() == null) {
                continue;
            }
            // Entries that share an install dir overwrite each other, so the last one in the array
            // wins.
            entries.put(info.getInstallDir(), info);
        }
    }
    public ResourceInfo get(String key) {
        return entries.get(key);
    }
    /**
     * A copy of the installed entries' install directories.
     */
    public java.util.Set<String> keys() {
        // Returns a copy, so callers can iterate while later puts change the map.
        return new java.util.HashSet<>(entries.keySet());
    }
    public void sendPut(ResourceInfo info) {
        Message msg = Message.obtain();
        msg.what = 1/* put*/;
        msg.obj = info;
        handler.sendMessage(msg);
    }
    private void put(ResourceInfo info) {
        // 并将结果同步到磁盘
        entries.put(info.getInstallDir(), info);
        // The file is rebuilt from every entry in the map, so its order follows HashMap iteration.
        JSONObject result = new JSONObject();
        JSONArray list = new JSONArray();
        Collection<ResourceInfo> set = entries.values();
        for(ResourceInfo item : set) {
            list.put(item.toJson());
        }
        try {
            result.put(WebPackageManager.itemsKey, list);
            save(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void sendSave(JSONObject json) {
        Message msg = Message.obtain();
        msg.what = 2/* save*/;
        msg.obj = json;
        handler.sendMessage(msg);
    }
    private void save(JSONObject json) {
        // 并将结果同步到磁盘
        FileUtil.writeJson(json, new File(getConfigPath()), ENCODING);
    }
    public class ConfigHandler extends Handler {
        public ConfigHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ResourceInfo info = (ResourceInfo)msg.obj;
                put(info);
            } else if(msg.what == 2/* save*/) {
                JSONObject json = (JSONObject) msg.obj;
                save(json);;
            }
        }
    }
}
