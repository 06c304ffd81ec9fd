/*
 * Keeps one logger per numeric log type, creating each on first request and caching it, and
 * connects the loggers to a LogReporter for upload. init must run first: it sets the context, the
 * logs folder and the reporter, restores the strategies and client values saved in the config
 * file, and creates several channels up front. After 500 ms on the main thread, init fetches the
 * remote config and starts a flush every 60 seconds. Strategies and client values returned by the
 * server replace the current ones, are saved to disk and are pushed to every cached channel.
 * Loggers send through reportCallback, so a batch upload's response also refreshes the config.
 */
package analytics.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvalia.network.HttpClient;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;

/**
 * Registers with HttpClient as both an error and a base-URL listener; the instance is a lazily
 * built singleton.
 */
public class LogManager implements HttpClient.BaseUrlListener, HttpClient.ErrorListener {
    private static volatile LogManager instance = null;
    /**
     * Strategies from the last restored or applied config, null until one arrives; each channel
     * picks its own by type with LogStrategy.findStrategy.
     */
    private volatile List<LogStrategy> configs;
    /**
     * Cache of loggers by type; new entries are put inside getOrCreateChannel's lock, while the
     * flush task and reportLogs iterate it without that lock, which the concurrent map allows.
     */
    private Map<Integer, BuriedLogger> channels = new ConcurrentHashMap<>();
    /**
     * Values handed to each channel through setExtraInfo: localip, cpu, fps and block, plus uid
     * and did once setUserIdentity has run.
     */
    private Map<String, Object> params = Collections.synchronizedMap(new HashMap<String, Object>());
    private volatile Context context;
    private LogReporter reporter;
    private File logDir;
    /**
     * Main-looper handler created in init; flush scheduling needs it, so nothing is flushed before
     * init.
     */
    private Handler handler;
    private AnalyticsReporter.ResultListener processor;

    private LogManager() {
        // Starts with a placeholder so localip has a value before any config is read.
        params.put("localip", "unknown");
    }

    /**
     * Adapter handed to each logger; it forwards sends to the reporter and relays the outcome to
     * the caller's callback, which may be null.
     */
    private BuriedLogger.LogSender reportCallback = new BuriedLogger.LogSender() {
        @Override
        public void sendRealTimeLog(int logType, EventMessage event, final LogReporter.ReportCallback callback, String feature) {
            // A real-time response only reaches the caller; it does not change the stored config.
            reporter.reportRealtimeLog(logType, event, new LogReporter.ReportCallback() {
                @Override
                public void onFailure(String errorMessage) {
                    if (callback != null) {
                        callback.onFailure(errorMessage);
                    }
                }

                @Override
                public void onSuccess(List<LogStrategy> configs, Map<String, Object> params ) {
                    if (callback != null) {
                        callback.onSuccess(configs, params);
                    }
                }
            }, feature);
        }

        @Override
        public void sendLogBatch(int logType, List<EventMessage> events, final LogReporter.ReportCallback callback) {
            reporter.reportLogBatch(logType, events, new LogReporter.ReportCallback() {
                @Override
                public void onFailure(String errorMessage) {
                    if (callback != null) {
                        callback.onFailure(errorMessage);
                    }
                }

                @Override
                public void onSuccess(List<LogStrategy> configs, Map<String, Object> params) {
                    if (callback != null) {
                        callback.onSuccess(configs, params);
                    }
                    // Unlike the real-time path, a batch success also applies the returned
                    // strategies and values, after the caller has been told.
                    applyRemoteConfig(configs, params);
                }
            });
        }
    };

    public static LogManager getInstance() {
        // Double-checked locking; instance is volatile, so another thread does not see a
        // half-built object.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the main handler: it flushes each cached channel's stores, asks BuriedLogger to
     * schedule a report, then re-posts itself, which gives a 60-second loop.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            for (Integer key : channels.keySet()) {
                channels.get(key).flushStores();
            }
            BuriedLogger.scheduleReport();
            scheduleFlush();
        }
    };


    public static BuriedLogger getDefaultChannel() {
        return getInstance().getOrCreateChannel(7);
    }

    public static BuriedLogger getChannel4() {
        return getInstance().getOrCreateChannel(4);
    }

    public static BuriedLogger getChannel17() {
        return getInstance().getOrCreateChannel(17);
    }

    public static BuriedLogger getChannel16() {
        return getInstance().getOrCreateChannel(16);
    }

    public static BuriedLogger getChannel15() {
        return getInstance().getOrCreateChannel(15);
    }

    public static BuriedLogger getChannel2() {
        return getInstance().getOrCreateChannel(2);
    }

    public static BuriedLogger getChannel3() {
        return getInstance().getOrCreateChannel(3);
    }

    public static BuriedLogger getChannel6() {
        return getInstance().getOrCreateChannel(6);
    }

    /**
     * Type 11 is built by CountReporter.getInstance in createChannel, which this cast relies on.
     */
    public static CountReporter getUploadChannel() {
        return (CountReporter) getInstance().getOrCreateChannel(11);
    }

    /**
     * Type 1 is built as an HttpEventLogger in createChannel, which this cast relies on.
     */
    public static HttpEventLogger getPerformanceChannel() {
        return (HttpEventLogger) getInstance().getOrCreateChannel(1);
    }

    public static BuriedLogger getChannel12() {
        return getInstance().getOrCreateChannel(12);
    }

    /**
     * SPM records sent at once (type 16's default strategy 1 sends each record as it comes); they
     * are kept in the default channel's folder.
     */
    public static BuriedLogger getRealTimeChannel() {
        return getChannel16();
    }

    /**
     * SPM records stored and reported in batches (type 17: strategy 0, 300 s delay), in the
     * default channel's folder.
     */
    public static BuriedLogger getBufferedChannel() {
        return getChannel17();
    }

    /**
     * Resource access records (category 1210).
     */
    public static BuriedLogger getResourceChannel() {
        return getChannel12();
    }

    /**
     * Custom operation events.
     */
    public static BuriedLogger getCustomEventChannel() {
        return getChannel4();
    }

    /**
     * Module messages (reportMessage).
     */
    public static BuriedLogger getMessageChannel() {
        return getInstance().getOrCreateChannel(8);
    }

    /**
     * Module messages of category 2001 (reportModuleMessage).
     */
    public static BuriedLogger getModuleMessageChannel() {
        return getChannel2();
    }

    /**
     * The real-time logger of runtime errors; created at init, so errors reported early are sent.
     */
    public static BuriedLogger getRealTimeLogger() {
        return getChannel6();
    }

    /**
     * Builds the logger for one type, with its strategy taken from the current configs and its
     * folder from getChannelDir. Types not in the switch, such as 0, 13 or 14, give null, which
     * callers must check.
     */
    private BuriedLogger createChannel(int type) {
        BuriedLogger ret = null;
        LogStrategy config = LogStrategy.findStrategy(configs, type);
        File dir = getChannelDir(type);
        switch (type) {
            case 2:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 4:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 6:
                ret = new RealTimeBuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 7:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 12:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 16:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 17:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 5:
                ret = new RealTimeBuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 15:
                ret = new RealTimeBuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 8:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 9:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 10:
                ret = new BuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 3:
                ret = new RealTimeBuriedLogger(context, type, config, dir, reportCallback);
                break;
            case 1:
                // The performance logger also gets the processor as its result listener.
                ret = new HttpEventLogger(context, type, config, dir, reportCallback);
                ((HttpEventLogger)ret).setListener(processor);
                break;
            case 11:
                // Type 11 comes from CountReporter's own getInstance rather than from a
                // constructor.
                ret = CountReporter.getInstance(context, type, config, dir, reportCallback);
                break;
            default:
                break;
        }
        // Each new channel receives the shared params map.
        if (ret != null) {
            ret.setExtraInfo(this.params);
        }
        return ret;
    }


    // The config file holds an int length followed by that many bytes of UTF-8 JSON.
    private void restoreConfigs() {
        try {
            File configFile = new File(logDir, "config");
            // A missing file leaves configs and params as they are.
            if (!configFile.exists())
                return;
            RandomAccessFile fd = new RandomAccessFile(configFile, "r");
            byte[] buffer;
            try {
                int len = fd.readInt();
                buffer = new byte[len];
                fd.readFully(buffer);
            } finally {
                fd.close();
            }
            String content = new String(buffer, "utf-8");
            JSONObject json = new JSONObject(content);
            // clientip and configs are required: getString and getJSONArray throw when either key
            // is absent, and the catch then skips the whole restore, leaving configs and params
            // unchanged.
            String ip = json.getString("clientip");
            // optInt yields 0 for a missing key, and only values above 0 are stored below, so a
            // missing or zero cpu, fps or block adds no entry.
            int cpu = json.optInt("cpu");
            int fps = json.optInt("fps");
            int block = json.optInt("block");
            JSONArray configs = json.getJSONArray("configs");
            List<LogStrategy> list = new ArrayList<>();
            int size = configs.length();
            for (int i = 0; i < size; i++) {
                JSONObject item = configs.getJSONObject(i);
                list.add(LogStrategy.fromJson(item));
            }
            // configs is replaced only after every item has parsed, so an item that fails to parse
            // does not leave a partial list.
            this.configs = list;
            params.put("localip", ip);
            if (cpu > 0) {
                params.put("cpu", cpu);
            }
            if (fps > 0) {
                params.put("fps", fps);
            }
            if (block > 0) {
                params.put("block", block);
            }
        } catch (IOException ex) {
            Logger2.error("restoreConfigs io exception: " + ex);
        } catch (JSONException ex) {
            Logger2.error("restoreConfigs json exception: " + ex);
        }
    }

    /**
     * Writes the current strategies and client values in the layout restoreConfigs reads; null
     * configs are written as an empty array.
     */
    private void saveConfigs() {
        try {
            JSONObject json = new JSONObject();
            JSONArray configs = new JSONArray();
            int size = null == this.configs ? 0 : this.configs.size();
            for (int i = 0; i < size; i++) {
                LogStrategy config = this.configs.get(i);
                configs.put(config.toJson());
            }
            json.put("configs", configs);
            json.put("clientip", params.get("localip"));
            if (params.containsKey("cpu")) {
                json.put("cpu", params.get("cpu"));
            }
            if (params.containsKey("fps")) {
                json.put("fps", params.get("fps"));
            }
            if (params.containsKey("block")) {
                json.put("block", params.get("block"));
            }
            File file = new File(logDir, "config");
            // The old file is deleted first because RandomAccessFile in rw mode does not truncate,
            // so a shorter new content would otherwise leave old bytes after it.
            if (file.exists()) {
                file.delete();
            }
            RandomAccessFile fd = new RandomAccessFile(file, "rw");
            byte[] content = json.toString().getBytes("utf-8");
            fd.writeInt(content.length);
            fd.write(content);
            fd.close();
        } catch (JSONException ex) {
            Logger2.error("saveConfigs json exception: " + ex);
        } catch (IOException ex) {
            Logger2.error("saveConfigs io exception: " + ex);
        }
    }

    /**
     * Returns a folder under logDir named by the type number; for example, type 12 uses logs/12
     * and type 16 uses logs/7.
     */
    private File getChannelDir(int type) {
        File ret = null;
        // types 16 and 17 share the directory of type 7
        if (type == 16 || type == 17) {
            type = 7;
        }
        ret = new File(logDir, String.valueOf(type));
        return ret;
    }

    /**
     * Gives every cached channel the shared params and its own strategy, looked up by its type in
     * the current configs.
     */
    private void applyConfigToChannels() {
        for (Integer key : channels.keySet()) {
            BuriedLogger logger = channels.get(key);
            logger.setExtraInfo(params);
            logger.setConfig(LogStrategy.findStrategy(this.configs, key));
        }
    }

    /**
     * data comes from LogReporter.handleResponse and carries clientip, cpu, fps and block. A cpu,
     * fps or block of 0 or less leaves the previous value in params.
     */
    private void applyRemoteConfig(List<LogStrategy> configs, Map<String, Object> data) {
        String ip = (String)data.get("clientip");
        if (ip != null) {
            params.put("localip", ip);
        }
        int cpu = (Integer)data.get("cpu");
        if (cpu > 0) {
            params.put("cpu", cpu);
        }
        int fps = (Integer)data.get("fps");
        if (fps > 0) {
            params.put("fps", fps);
        }
        int block = (Integer)data.get("block");
        if (block > 0) {
            params.put("block", block);
        }
        // Strategies are saved before they reach the channels, so the next init restores the same
        // list.
        this.configs = configs;
        saveConfigs();
        applyConfigToChannels();
    }

    private void scheduleFlush() {
        // Removing first keeps at most one flushTask pending; in test mode nothing is re-posted,
        // so the loop stops.
        handler.removeCallbacks(flushTask);
        if (!TrackingContext.getInstance().isTest()) {
            handler.postDelayed(flushTask, 60 * 1000);
        }
    }

    // type 0 reports every channel created so far
    public void reportLogs(int type) {
        if (type == 0) {
            Logger2.info("report all log");
            for (Integer key : channels.keySet()) {
                BuriedLogger logger = channels.get(key);
                logger.reportStoredLogs();
            }
        } else {
            Logger2.info("report logType:" + type);
            // A type with no cached channel is created here; for types createChannel does not
            // build, it returns null and nothing is reported.
            BuriedLogger logger = getOrCreateChannel(type);
            if (logger != null) {
                logger.reportStoredLogs();
            }
        }
    }

    public void setUserIdentity(long uid, String did) {
        // Both puts hold the map's own lock, which the synchronizedMap wrapper also uses, so other
        // code that locks params sees uid and did change together.
        synchronized(params) {
            params.put("uid", uid);
            params.put("did", did);
        }
    }

    @Override
    public void onBaseUrlChanged(String url) {

    }

    @Override
    public void onError(String url) {
        // Each HttpClient error is recorded as a download log entry carrying the failing URL.
        AnalyticsReporter.reportLogEntry("download", url);
    }

    public void flush() {
        TrackingContext.getInstance().init();
    }

    public Map<String, Object> getParams() {
        // Returns the shared map itself, not a copy.
        return this.params;
    }

    @Nullable
    public BuriedLogger getOrCreateChannel(int type) {
        // Lookup and creation share one lock, so two threads asking for the same type get the same
        // logger; a null result is not cached, so an unsupported type is tried again on each call.
        synchronized(this) {
            BuriedLogger ret = channels.get(type);
            if (ret == null) {
                ret = createChannel(type);
                if (ret != null) {
                    channels.put(type, ret);
                }
            }
            return ret;
        }
    }

    public void init(Context context, LogReporter reporter) {
        HttpClient.registerErrorListener(this);
        HttpClient.registerBaseUrlListener(this);
        // The application context is stored, so the long-lived singleton holds no shorter-lived
        // context.
        this.context = context.getApplicationContext();
        // The logs folder is made with mkdir, which creates no parent folders, so the root path
        // must already exist.
        this.logDir = new File(StorageManager.getInstance().getRootPath() + "logs");
        if (!this.logDir.exists()) {
            this.logDir.mkdir();
        }
        // Channel 7 is created before the reporter is set and before restoreConfigs runs, so its
        // strategy comes from configs as it stands at that point; checkLargeFiles runs on it at
        // startup.
        BuriedLogger startupChannel = getOrCreateChannel(7);
        if (startupChannel != null) {
            startupChannel.checkLargeFiles();
        }
        this.reporter = reporter;
        restoreConfigs();
        // With the saved configs now loaded, the performance, upload and type 6 channels are
        // created up front.
        LogManager.getPerformanceChannel();
        LogManager.getUploadChannel();
        LogManager.getChannel6();
        handler = new Handler(Looper.getMainLooper());
        // After 500 ms the remote config is fetched and the 60-second flush loop starts; a failed
        // fetch keeps the restored configs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogManager.this.reporter.fetchLogConfig(new LogReporter.ReportCallback() {
                    @Override
                    public void onFailure(String errorMessage) {

                    }

                    @Override
                    public void onSuccess(List<LogStrategy> configs, Map<String, Object> params) {
                        applyRemoteConfig(configs, params);
                    }
                });
                scheduleFlush();
            }
        }, 500);
    }
}
