/*
 * Keeps a process-wide map of A/B experiment assignments, fetched from a server and mirrored to a
 * file in app storage. init must be called first: it stores the context, client id and condition
 * map, loads the saved response on a single background thread when the file exists, and then
 * requests fresh data. Each request posts device and account headers along with the held version,
 * and each one schedules the next request an hour later on a timer. A response whose version
 * differs updates the map, notifies ABTestObserver on the main thread and is written back to disk.
 */
package com.obvalia.abtest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvalia.abtest.bean.ABTestBean;
import com.obvalia.utils.AppUtils;
import app.util.DeviceUtils;
import com.obvalia.utils.AccountInfo;
import com.obvalia.utils.ContextHolder;
import com.obvalia.utils.Logger;
import com.obvalia.utils.TimeZoneUtils;
import com.obvalia.utils.app.AppSource;

import lib.core.http.HttpClient;
import lib.core.http.NetworkUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTestManager {
    private static final String TAG = "grayrelease";
    private static final String ABTEST_FILE = "abrelease";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ABTestManager instance;
    private final int K_DEVICE_TYPE = 0;
    /**
     * One worker thread, so the disk load in init and the saves from parseResult run one at a
     * time, in the order they were submitted.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private Context context;
    /**
     * Filled only by parseGrayConfig, so it stays empty until the saved file or the first response
     * is parsed, and lookups return null before then.
     */
    private Map<String, ABTestBean> abTestBeanMap = new ConcurrentHashMap<>(10);  //线程安全的hashmap
    private String conditionParamStr = null;
    /**
     * Version of the config now held, starting at 0; it is sent as "ver" with each request and
     * compared with the response's ent.ver to skip unchanged configs.
     */
    private int versionInt;
    /**
     * Replaced rather than reused on each reschedule, because a cancelled java.util.Timer accepts
     * no new tasks.
     */
    private Timer timer = new Timer();
    private String clientIDStr = null;
    private Map<String, String> conditionMap;
    private static final long HOUR = 1 * 60 * 60 * 1000;
    private String sAppVersion = null;
    /**
     * Cached sub type, where -1 means it has not been computed yet.
     */
    private int kDeviceSubType = -1;

    public static ABTestManager getInstance() {
        if (instance == null) {
            synchronized (ABTestManager.class) {
                if (instance == null) {
                    instance = new ABTestManager();
                }
            }
        }
        return instance;
    }

    private ABTestManager() {
        versionInt = 0;
    }

    private void getABTestConfig() {
        StringBuilder urlStr = new StringBuilder();
        urlStr.append("/abapi/base/abexperiment/experiments/batch_assign");
        Logger.debug("send url: " + urlStr.toString());

        HttpClient client = HttpClient.getInstance(context);
        try {
            JSONObject jsonObject = getHeaderJson();
            jsonObject.put("client_id", clientIDStr);
            JSONObject conditionObject = new JSONObject(conditionMap);
            jsonObject.put("condition", conditionObject);
            jsonObject.put("ver", versionInt);
            client.post(urlStr.toString(), jsonObject, new HttpClient.Request.Callback() {
                @Override
                public void onComplete(HttpClient.Response rsp) {
                    Logger.debug("get gray config complete");
                    parseResult(rsp);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("update error " + e.getMessage());
        }
        // Scheduled whether or not the post succeeded, so polling continues every 3600000 ms (one
        // hour), and this replaces any run already pending.
        getABTestConfigDelay(3600000);
    }

    private synchronized void getABTestConfigDelay(long delay) {
        // Cancelling the old timer first leaves at most one pending fetch, so getABTestConfigNow
        // moves an hourly fetch instead of adding a second one.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getABTestConfig();
            }
        }, delay);
    }

    private synchronized String getABTestConfigFromDisk() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String s = null;
        try {
            // Reads the whole response written by saveABTestConfig; JSONObject.toString writes it
            // as one line, so joining lines without separators rebuilds it.
            File file = new File(context.getFilesDir(), ABTEST_FILE);
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);

            StringBuilder sb = new StringBuilder();
            while ((s = bufferedReader.readLine()) != null) {
                sb.append(s);
            }
            s = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("get form disk error");
            // A null result tells the caller that the read failed.
            s = null;
        } finally {
            try {
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    private String getAppVersion() {
        // Read from the package info once, then reused for every later header.
        if (sAppVersion == null) {
            sAppVersion = AppUtils.getVersionName(ContextHolder.getContext());
        }
        return sAppVersion;
    }

    /**
     * -1, 无效值
     * 1, ipod
     * 2, ipad
     */
    private int getDeviceSubType() {
        if (kDeviceSubType != -1) {
            return kDeviceSubType;
        }

        Context context = ContextHolder.getContext();
        // Not cached on this path, so a later call retries once a context is available.
        if (context == null) {
            return -1;
        }

        kDeviceSubType = DeviceUtils.isPad(context) ? 2/* iPad */ : 1 /* iPod */;
        return kDeviceSubType;

    }

    /**
     * Built fresh for each request, so the timestamp, network type and account fields reflect the
     * moment of the post; getABTestConfig adds client_id, condition and ver to it.
     */
    private JSONObject getHeaderJson() throws JSONException {

        JSONObject headerJson = new JSONObject();
        headerJson.put("product", context.getPackageName() + "_android");
        headerJson.put("h_av", getAppVersion());
        headerJson.put("h_dt", K_DEVICE_TYPE);
        headerJson.put("h_dt_sub", getDeviceSubType());
        headerJson.put("h_did", AccountInfo.getDevice().getDeviceId());
        headerJson.put("h_nt", NetworkUtils.getNetworkType());
        headerJson.put("h_nst", NetworkUtils.getNetworkSubType());
        headerJson.put("h_m", AccountInfo.getAccount().getUserId());
        headerJson.put("h_ch", AccountInfo.getDevice().getChannel());
        headerJson.put("h_ts", System.currentTimeMillis());
        headerJson.put("h_lc", Locale.getDefault().getLanguage());
        headerJson.put("h_src", AppSource.source);
        headerJson.put("h_p", android.os.Process.myPid());
        headerJson.put("zone", TimeZoneUtils.getZone());
        headerJson.put("token", AccountInfo.getAccount().getToken2());
        headerJson.put("cate", AccountInfo.getCategory());
        headerJson.put("atype", AppSource.getAppType());
        return headerJson;
    }

    /**
     * New entries are merged with putAll, then keys missing from "result" are removed, and the
     * held version is taken from "ver". Observers get the live map on the main thread. A missing "result" ends in a
     * caught exception, leaving the map and observers untouched.
     */
    private void parseGrayConfig(JSONObject jsonObject) {
        try {
            String grayInfoStr = jsonObject.optJSONObject("result").toString();
            if (TextUtils.isEmpty(grayInfoStr)) {
                return;
            }
            Logger.debug("parse config:" + grayInfoStr);
            Gson gson = new Gson();
            Map<String, ABTestBean> grayInfoMap = gson.fromJson(grayInfoStr, new TypeToken<HashMap<String, ABTestBean>>() {
            }.getType());
            abTestBeanMap.putAll(grayInfoMap);
            // Example: with {a,b} held and a response of {b,c}, putAll gives {a,b,c} with b's new
            // bean, then retainAll leaves {b,c}.
            abTestBeanMap.keySet().retainAll(grayInfoMap.keySet());
            // optInt keeps the current version when ent has no ver.
            versionInt = jsonObject.optInt("ver", versionInt);
            // Observers always run on the main thread, whether the config was parsed on the HTTP
            // callback's thread or on the pool thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ABTestObserver.getInstance().finishGetABTestConfig(abTestBeanMap);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResult(HttpClient.Response rsp) {
        try {
            final JSONObject jsonObject = rsp.data;
            // The version sits inside ent, and init reads the same path from the saved file,
            // because the full response is what gets saved.
            int version = jsonObject.optJSONObject("ent").getInt("ver");
            if (versionInt == version) {//相同不更新
                return;
            }
            // The merge drops experiments no longer in the response and records the version.
            parseGrayConfig(jsonObject.optJSONObject("ent"));
            // The whole response, not just ent, is written, so that init can read ent.ver back;
            // the write runs off the callback thread.
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    saveABTestConfig(jsonObject);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("parse result error");
        }
    }

    /**
     * FileWriter without append truncates the file, so each save replaces the previous response.
     */
    private synchronized void saveABTestConfig(JSONObject jsonObject) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            String s = jsonObject.toString();
            File file = new File(context.getFilesDir(), ABTEST_FILE);
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(s);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("save error");
        } finally {
            try {
                bufferedWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null when no experiment with this key is held, including before any config has been
     * loaded.
     */
    public String getExtraInfo(@NonNull final String key) {
        ABTestBean bean = abTestBeanMap != null ? abTestBeanMap.get(key) : null;
        if (bean == null) {
            return null;
        }
        return bean.getExtraInfo();
    }

    /**
     * putAll stores new bean objects on each update, so a bean returned here keeps its old values
     * after a refresh.
     */
    public ABTestBean getABtestInfo(String key) {
        if (abTestBeanMap == null) {
            return null;
        }
        return abTestBeanMap.get(key);
    }


    /**
     * Returns null when the key is absent, as getExtraInfo does.
     */
    public String getVariant(@NonNull final String key) {
        ABTestBean bean = abTestBeanMap != null ? abTestBeanMap.get(key) : null;
        if (bean == null) {
            return null;
        }
        return bean.getVariant();
    }

    /**
     * The condition map is kept by reference and serialised as "condition" into every request; an
     * empty or null uid falls back to the device id for client_id.
     */
    public void init(@NonNull final Context context, @NonNull final Map map, String uid) {
        this.context = context;
        this.clientIDStr = (TextUtils.isEmpty(uid) ? DeviceUtils.getDeviceId(context) : uid);
        this.conditionMap = map;
        File file = new File(context.getFilesDir(), ABTEST_FILE);
        // On first run an empty file is created and the fetch starts at once on the calling
        // thread, since there is no saved data to load.
        if (!file.exists()) {
            try {
                file.createNewFile();
                getABTestConfig();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }

        // Otherwise the saved response is loaded first so lookups have the last known config, and
        // the fresh fetch follows on the same worker thread, where the version check skips an
        // unchanged server config.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                String s = getABTestConfigFromDisk();
                Logger.debug("get gray config from file:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Set here as well as in parseGrayConfig, so the held version matches the file
                    // even when ent has no result and that method exits early.
                    versionInt = jsonObject.optJSONObject("ent").getInt("ver");
                    parseGrayConfig(jsonObject.optJSONObject("ent"));
                } catch (JSONException e) {
                    // An empty file left by a first run fails JSON parsing here, and the fetch
                    // below still runs.
                    e.printStackTrace();
                }
                getABTestConfig();
            }
        });

    }

    //可以让外面主动的更新一次ab配置
    public void getABTestConfigNow() {
        // A delay of 0 starts a fetch right away on a new timer thread, and that fetch then
        // schedules the next hourly one.
        getABTestConfigDelay(0);
    }

    public String getClientIDStr() {
        return clientIDStr;
    }

}
