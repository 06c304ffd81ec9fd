/*
 * Keeps feature flags in memory, loads them from a cached JSON file, and refreshes them from a
 * server every hour. init must run first because it stores the Context used for the cache file and
 * the HTTP client. It then either creates an empty cache file and fetches, or parses the cached
 * JSON on the worker thread and then fetches. Each server reply with an ent.featurelist array
 * replaces the entries, notifies queued callbacks on the main thread and is written back to the
 * cache.
 */
package app.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.obvalia.network.HttpClient;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureConfigManager {
    
    private static volatile FeatureConfigManager instance;
    private ExecutorService executor;
    /**
     * Copy-on-write, so findFeature can iterate while a response clears and refills the list.
     * Lookups take the first match for a key.
     */
    private List<FeatureEntry> entries;
    private Context context;
    /**
     * Replaced rather than reused on each reschedule, because a cancelled Timer cannot schedule
     * again.
     */
    private Timer timer;
    
    private FeatureConfigManager(){
        executor = Executors.newSingleThreadExecutor();
        entries = new CopyOnWriteArrayList<>();
        timer = new Timer();
    }
    
    public static FeatureConfigManager getInstance(){
        if (instance == null){
            synchronized (FeatureConfigManager.class){
                if (instance == null){
                    instance = new FeatureConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends one entry per element of ent.featurelist, where any nonzero status means enabled
     * (status 2 gives true, 0 gives false). It then posts the list to the main thread for pending
     * callbacks. A missing ent object or a non-object element throws inside the try and is only
     * logged. Entries added before the failure stay, and no notification is posted.
     */
    private void parseFeatures(JSONObject data){
        try {
            JSONObject entObj= data.optJSONObject("ent");
            JSONArray array = entObj.optJSONArray("featurelist");
            
            if (null == array){
                return;
            }
            
            for (int i=0;i<array.length();i++){
               JSONObject featureObj = (JSONObject) array.get(i);
                String key = featureObj.optString("featurename");
                boolean enabled = featureObj.optInt("status") != 0;
                entries.add(new FeatureEntry(key, enabled));
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PendingFeatureCallbacks.getInstance().notifyFeatures(entries);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    } 
    
    private void onResponse(HttpClient.HttpResult result){
        // A response without a feature list keeps the current flags and cache. Otherwise entries
        // are cleared before parsing, so lookups in between miss.
        final JSONObject data = result == null ? null : result.data;
        JSONObject entObj = data == null ? null : data.optJSONObject("ent");
        if (entObj == null || entObj.optJSONArray("featurelist") == null){
            return;
        }
        entries.clear();

        try {
            parseFeatures(data);
            
            // Queued after parsing, so the in-memory flags change without waiting for file I/O.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    writeCache(data);
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Overwrites the file named gray under the app files directory. Synchronized with readCache,
     * so the two never interleave on this instance.
     */
    private synchronized void writeCache(JSONObject data){
        BufferedWriter writer = null;
        try {
            String content = data.toString();
            File cacheFile = new File(context.getFilesDir(), "gray");
            FileWriter fileWriter = new FileWriter(cacheFile);
            writer = new BufferedWriter(fileWriter);
            writer.write(content);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the file text with its line breaks dropped, which leaves JSON intact, or null if
     * reading fails. A freshly created empty cache yields an empty string.
     */
    private synchronized String readCache(){
        BufferedReader reader = null;
        try {
            File file = new File(context.getFilesDir(), "gray");
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            StringBuilder data = new StringBuilder();
            String line;
            while ((line=reader.readLine()) != null){
                data.append(line);
            }
            return data.toString();

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when the key is absent. Otherwise first is always true and second holds the
     * flag.
     */
    public Pair<Boolean, Boolean> findFeature(String featureKey){
        for (FeatureEntry entry : entries){
            if (entry.getKey().equals(featureKey)){
                return new Pair<>(true, entry.isEnabled());
            }
        }
        return null;
    }
    
    /**
     * Must run before any fetch or cache access, since both use the stored Context.
     */
    public void init(Context context){
        this.context = context;
        File cacheFile = new File(context.getFilesDir(), "gray");
        if (!cacheFile.exists()){
            // 1.创建灰度文件
            try {
                cacheFile.createNewFile();
                // 2. 请求服务器
                fetchFromServer();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // 1.从灰度文件读取内容
                    String cacheContent = readCache();
                    // An empty or unparsable cache is only logged, and the server fetch below
                    // still runs.
                    try {
                        JSONObject jsonObject = new JSONObject(cacheContent);
                        parseFeatures(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fetchFromServer();
                }
            });
        }
    }

    /**
     * Cancels any pending fetch and schedules one after delay milliseconds, so at most one timed
     * fetch waits. Called from the timer's own task, cancel lets that task finish.
     */
    private void scheduleFetch(long delay){
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                fetchFromServer();
            }
        }, delay);
    }

    /**
     * Sends the package name plus "_android" as product, and onResponse handles the asynchronous
     * reply. The next fetch is scheduled even if starting the request threw.
     */
    private void fetchFromServer(){
        HttpClient client = HttpClient.getInstance(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product",context.getPackageName() + "_android");
            client.postAsync("/appconfig/feature_check/list", jsonObject, new HttpClient.HttpRequest.ResultCallback() {
                @Override
                public void onComplete(HttpClient.HttpResult result) {
                    onResponse(result);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        // 3600000 ms is one hour.
        scheduleFetch(3600000);
    }
}
