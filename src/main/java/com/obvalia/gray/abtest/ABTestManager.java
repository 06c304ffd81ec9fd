/*
 * Process-wide holder of A/B test assignments for one client id and condition map. init stores
 * both. It then either creates an empty cache file and requests assignments at once, or, on a
 * single worker thread, reloads the cached server reply, restores its version and parses it before
 * requesting. Each request posts the client id, conditions and known version, then reschedules
 * itself an hour later on a Timer. A reply with a new ent.ver replaces the in-memory map, notifies
 * ABTestObserver on the main thread and rewrites the cache file. Lookups read the concurrent map
 * directly.
 */
package com.obvalia.gray.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvalia.gray.abtest.bean.ABTestBean;
import com.obvalia.network.HttpClient;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTestManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ABTestManager mInstance = null;
    /**
     * One thread, so cache reads and writes happen in submission order.
     */
    private ExecutorService pool;
    /**
     * Concurrent because the HTTP callback and the worker thread fill it while callers read it
     * from their own threads.
     */
    private Map<String, ABTestBean> abTestBeanMap;
    private Context context;
    private String conditionParamStr = null;
    private Map<String, String> conditionMap;
    private Timer timer;
    private static final String TAG = "grayrelease";
    private final int K_DEVICE_TYPE = 0;
    private int kDeviceSubType = -1;
    private static final long HOUR = 1 * 60 * 60 * 1000;
    private static final String ABTEST_FILE = "abrelease";
    private static final String ABTEST_MULTI_FILE = "abrelease_multi";
    private String sAppVersion = null;
    /**
     * Version of the assignments in the map; 0 until a cached or server version is applied.
     */
    private int versionInt;
    private String clientIDStr = null;

    private ABTestManager() {
        pool = Executors.newSingleThreadExecutor();
        abTestBeanMap = new ConcurrentHashMap<>(10);
        timer = new Timer();
        versionInt = 0;
    }

    private void getABTestConfig() {
        StringBuilder url = new StringBuilder();
        url.append("/abapi/base/abexperiment/experiments/batch_assign");


        Logger2.debug("send url: " + url.toString());
        HttpClient client = HttpClient.getInstance(context);
        try {
            JSONObject jsonObject = new JSONObject();
            // Body shape: {"client_id": id, "condition": {...}, "ver": n}, with n the version
            // already held.
            jsonObject.put("client_id", clientIDStr);
            jsonObject.put("condition", new JSONObject(conditionMap));
            jsonObject.put("ver", versionInt);
            client.postAsync(url.toString(), jsonObject, new HttpClient.HttpRequest.ResultCallback() {
                @Override
                public void onComplete(HttpClient.HttpResult result) {
                    Logger2.debug("get gray config complete");
                    parseResult(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("update error " + e.getMessage());
        }

        // Runs even when the post failed to start, keeping the hourly cycle going from the timer
        // thread.
        getABTestConfigDelay(1 * HOUR);
    }

    private synchronized void getABTestConfigDelay(long time) {
        // Cancels and replaces the timer so only one fetch is pending. A delay of 0 runs it right
        // away on the timer thread.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getABTestConfig();
            }
        }, time);
    }

    /**
     * 从本地获取AB测试信息
     */
    private synchronized String getABTestConfigFromDisk() {
        String json = null;
        BufferedReader reader = null;
        try {
            File file = new File(context.getFilesDir(), ABTEST_FILE);
            FileReader fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, matching the single-line JSON that
            // saveABTestConfig writes.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            json = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("get form disk error");
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * The lock is taken only while the instance is still null; later calls return the field
     * directly.
     */
    public static ABTestManager getInstance() {
        if (mInstance == null) {
            synchronized (ABTestManager.class) {
                if (mInstance == null) {
                    mInstance = new ABTestManager();
                }
            }
        }
        return mInstance;
    }


    private void parseGrayConfig(JSONObject jsonObject) {
        try {
            // Assignments come from ent.result, a JSON object keyed by test key.
            String resultString = jsonObject.optJSONObject("result").toString();
            if (TextUtils.isEmpty(resultString)) {
                return;
            }
            Logger2.debug("parse config:" + resultString);
            // Gson turns each key into an ABTestBean. putAll adds to the existing map rather than
            // replacing it, which is why parseResult clears the map first.
            Map<String, ABTestBean> map = new Gson().fromJson(resultString, new TypeToken<HashMap<String, ABTestBean>>() {
            }.getType());
            abTestBeanMap.putAll(map);

            // The observer is called on the main looper and gets the live map itself.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ABTestObserver.getInstance().finishGetABTestConfig(abTestBeanMap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void parseResult(HttpClient.HttpResult result) {
        try {
            final JSONObject object = result.data;
            JSONObject ent = object.optJSONObject("ent");
            int version = ent.getInt("ver");
            Logger2.debug("parseResult " + object.optJSONObject("ent"));
            // An unchanged version, e.g. local 4 and server 4, keeps the current map and skips the
            // disk write.
            if (versionInt == version) {
                return;
            }
            // Cleared before parsing so tests dropped by the server disappear. Between the clear
            // and putAll, readers see an empty map.
            abTestBeanMap.clear();
            versionInt = version;
            parseGrayConfig(object.optJSONObject("ent"));

            // The full reply is written, not just ent, which matches how init reads ent.ver and
            // ent from the file.
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    saveABTestConfig(object);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("parse result error");
        }

    }

    /**
     * 存储AB测试信息到本地
     */
    private synchronized void saveABTestConfig(JSONObject object) {
        BufferedWriter writer = null;
        try {
            String json = object.toString();
            File file = new File(context.getFilesDir(), ABTEST_FILE);
            FileWriter fileWriter = new FileWriter(file);
            writer = new BufferedWriter(fileWriter);
            writer.write(json);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("save error");
        } finally {
            try {
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Immediate fetch that also restarts the hourly cycle.
     */
    public void getABTestConfigNow() {
        getABTestConfigDelay(0);
    }

    public String getVariant(@NonNull String abKey) {
        ABTestBean bean = abTestBeanMap != null ? abTestBeanMap.get(abKey) : null;
        if (bean != null) {
            return bean.getVariant();
        }
        return null;
    }

    public String getExtraInfo(@NonNull String abKey) {
        ABTestBean bean = abTestBeanMap != null ? abTestBeanMap.get(abKey) : null;
        if (bean != null) {
            return bean.getExtraInfo();
        }
        return null;
    }


    /**
     * Only the map reference is kept, and JSONObject builds from it at each request, so later
     * changes to the caller's map appear in the next request.
     */
    public void init(@NonNull Context context, @NonNull Map conditionMap, String clientIDStr) {
        this.context = context;

        // A null or empty client id falls back to the device id from DisplayUtils.
        this.clientIDStr = TextUtils.isEmpty(clientIDStr) ? DisplayUtils.getDeviceId(context) : clientIDStr;
        this.conditionMap = conditionMap;
        File file = new File(context.getFilesDir(), ABTEST_FILE);
        // First run: an empty file is created, then a request with version 0 is sent from this
        // thread.
        if (!file.exists()) {
            try {
                file.createNewFile();
                getABTestConfig();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    String json = getABTestConfigFromDisk();
                    Logger2.debug("get gray config from file:" + json);
                    try {
                        JSONObject object = new JSONObject(json);
                        // The version is restored before parsing, so the first request reports it
                        // and an unchanged server version keeps this cached map.
                        versionInt = object.optJSONObject("ent").getInt("ver");
                        parseGrayConfig(object.optJSONObject("ent"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The request runs even when the cached JSON failed to parse.
                    getABTestConfig();
                }
            });

        }
    }

    public ABTestBean getABtestInfo(String abKey) {
        if (abTestBeanMap == null) {
            Logger2.debug("abTestBeanMap is null");
            return null;
        }
        Logger2.debug("map " + abTestBeanMap.toString());
        // Null when the key has no assignment yet.
        return abTestBeanMap.get(abKey);
    }

    public String getClientIDStr() {
        return clientIDStr;
    }
}
