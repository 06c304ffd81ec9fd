/*
 * Downloads files listed in AppConfig's resource section for the keys callers request. Each entry
 * gives a url and an md5, and the file is stored as the md5 plus ".txt" in the data directory. A
 * config whose md5 changes therefore points to a new path. The manager registers with AppConfig,
 * refetches every requested key on each update, and tells its own listeners when a download
 * finishes.
 */
package com.alvevel.business.util.config;

import com.alvevel.business.app.AppHolder;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class ResourceManager implements AppConfig.ConfigListener {

    private final HashSet<ResourceListener> listeners = new HashSet<>();
    /**
     * Keys in the order first requested, each kept once; fetchAll walks these.
     */
    private ArrayList<String> requestedKeys = new ArrayList<>();
    /**
     * Downloads in progress by key, removed when their task finishes.
     */
    private HashMap<String, DownloadEntry> downloads = new HashMap<>();

    public static ResourceManager getInstance() {
        return ResourceManagerHolder.instance;
    }

    private ResourceManager() {
        AppConfig.getInstance().addListener(this);
    }

    private String getResourceUrl(final String key) {
        JSONObject resourceObj = AppConfig.getInstance().getResource().optJSONObject(key);
        if (null == resourceObj) {
            return null;
        }

        return resourceObj.optString("url");
    }

    private void notifyListeners(String key) {
        for (ResourceListener l : new ArrayList<>(listeners)) {
            l.onResourceReady(key);
        }
    }

    private void fetchResource(final String key) {
        final String localPath = getLocalPath(key);
        DownloadEntry entry = downloads.get(key);
        if (entry != null) {
            String prevLocalPath = entry.localPath;
            // The same path already downloading needs nothing more; a different path means the md5
            // changed, so the old task is cancelled and a new download starts.
            if (localPath != null && localPath.equals(prevLocalPath)) {
                return;
            }
            HttpTask task = entry.task;
            if (task != null) {
                task.cancel();
            }
        }

        String url = getResourceUrl(key);
        if (null != localPath && null != url) {
            // If the file is already on disk, no download starts and no listener is called.
            if (!new File(localPath).exists()) {
                HttpTask task = new DownloadTask(url, AppHolder.getInstance().getHttpEngine(), localPath, new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // Runs on every finish, and listeners get only the key, not the task's
                        // result.
                        downloads.remove(key);
                        notifyListeners(key);
                    }
                });
                task.execute();

                entry = new DownloadEntry();
                entry.localPath = localPath;
                entry.task = task;
                downloads.put(key, entry);
            }
        }
    }

    @Override
    public void onConfigUpdated() {
        fetchAll();
    }

    public void request(String key) {
        // A repeat request for the same key does nothing; later config updates reach it through
        // fetchAll.
        if (!requestedKeys.contains(key)) {
            requestedKeys.add(key);
            fetchResource(key);
        }
    }

    public String getLocalPath(String key) {
        JSONObject resourceConfig = AppConfig.getInstance().getResource().optJSONObject(key);
        if (null == resourceConfig) {
            return null;
        }

        String md5 = resourceConfig.optString("md5");
        // A missing or empty md5 gives no path, and fetchResource then starts nothing for that
        // key.
        if (null == md5 || md5.isEmpty()) {
            return null;
        }
        // For example, md5 "ab12" maps to the data directory plus "ab12.txt".
        return AppHolder.getInstance().getPathManager().getDataDir() + md5 + ".txt";
    }

    public void addListener(ResourceListener l) {
        listeners.add(l);
    }

    /**
     * Run at start: fetches every requested resource that is not on disk yet.
     */
    public void fetch() {
        fetchAll();
    }

    public void fetchAll() {
        for (String key : requestedKeys) {
            fetchResource(key);
        }
    }

    private static class ResourceManagerHolder {
        private static final ResourceManager instance = new ResourceManager();
    }

    public interface ResourceListener {
        void onResourceReady(String key);
    }


    private static class DownloadEntry {
        String localPath;
        HttpTask task;
    }
}
