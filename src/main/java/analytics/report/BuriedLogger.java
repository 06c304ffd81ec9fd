/*
 * Buffers analytics events in file-backed LogStore instances and uploads them in batches through a
 * LogSender. Callers log through logSpm, logWithExtra or logContent; each call is sampled by the
 * strategy's rate, then built into an EventMessage and appended to a store by a task on one shared
 * single-thread executor. Per-type stores live under logDir, while store 1 is a static immediate
 * store shared by every logger, and syncStores, flushStores and reportStoredLogs feed it. Uploads
 * start from scheduleReportDelayed, which posts to the main looper and hops back to the executor.
 * The static reporting and scheduled flags keep at most one upload queued or in flight.
 */
package analytics.report;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import apm.log.ApmLogger;
import app.key.DottedKey;
import com.obvalia.network.NetworkTask;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.BaseHelper;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.device.ChannelInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BuriedLogger {
    /**
     * One worker thread shared by all instances; every task in this file that builds, stores or
     * uploads logs runs here, so store access happens one task at a time in submission order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public static String appVersion = null;
    public static String osVersion = null;
    /**
     * Static and reassigned by every constructor, together with logSender and mainHandler, so the
     * most recently constructed logger's context and sender serve all static upload paths.
     */
    public static Context appContext;
    public static LogSender logSender;
    /**
     * Set when a report is posted to the main handler and cleared on the executor just before it
     * runs; together with reporting it stops a second report from being queued.
     */
    private static volatile boolean scheduled = false;
    /** use for record log is reporting or not **/
    static volatile boolean reporting = false;
    private static final Random random = new Random();
    /** default report delayed milliseconds */
    public static long reportDelay = 30 * 1000L;
    /**
     * When true, strategy-1 SPM events are sent one by one through sendRealTimeLog instead of
     * being stored first.
     */
    public static boolean realTimeEnabled = false;
    public int logType;
    /**
     * Volatile because setConfig may replace it from any thread while executor tasks read it;
     * queued tasks read it when they run, not when they were queued.
     */
    public volatile LogStrategy config;
    /** log dir **/
    public File logDir;
    /** store for immediate report **/
    private static LogStore immediateStore;
    /** stores by type **/
    private SparseArray<LogStore> stores;
    /**
     * Read by the build methods for uid, did and localip; it must be set through setExtraInfo
     * before any log task runs, because those methods call get on it directly.
     */
    public volatile Map<String, Object> extraInfo;
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes; checkLargeFile treats immediate-store files longer
     * than this as oversized.
     */
    private int maxFileSize = 500 * 1024 * 1024;

    /**
     * Static and recreated by each constructor; scheduleReportDelayed posts through it, so a
     * logger must be constructed before any report is scheduled.
     */
    private static Handler mainHandler;

    /**
     * Keeps the application context rather than the one passed in, creates logDir with mkdir (only
     * the last path element), and records app and OS versions once per process.
     */
    public BuriedLogger(Context context, int logType, LogStrategy config, File logDir, LogSender logSender) {
        appContext = context.getApplicationContext();
        this.logType = logType;
        this.config = config;
        this.logDir = logDir;
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        BuriedLogger.logSender = logSender;
        mainHandler = new Handler(Looper.getMainLooper());
        initAppInfo(context);
    }

    /**
     * Returns the uid from LogManager's params only when its string form parses as a long above
     * zero: "42" is returned, "0" or "-5" give null, and "abc" throws NumberFormatException, which
     * is caught and also gives null.
     */
    private static Object getUid() {
        try {
            Map<String, Object> additionalInfo = LogManager.getInstance().getParams();
            Logger2.debug("=getUidFromAdditionInfo=====" + additionalInfo);
            if (additionalInfo == null) {
                return null;
            }
            Object uidObj = additionalInfo.get("uid");
            Logger2.debug("=getUidFromAdditionInfo===INFO_KEY_UID==" + uidObj);
            if (null == uidObj || Long.valueOf(uidObj.toString()) <= 0) {
                return null;
            } else {
                return uidObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Log report
     *
     * @param msg
     *            to store
     * @param logType
     *            of strategy
     */
    final void reportLog(EventMessage msg, int logType) {

        // Test mode writes straight to the immediate store. Otherwise new logs go to the store of
        // their strategy.
        int type = TrackingContext.getInstance().isTest() ? 1 : logType;
        // Runs the per-strategy merge for the target type before the append, so those
        // extractAllLogs calls happen ahead of this message being written.
        syncStores(type);
        LogStore store = getStore(type);
        store.appendLog2(msg);
        if (TrackingContext.getInstance().isTest()) {
            Logger2.debug("start report");
            // Test mode uses a 500 ms delay instead of reportDelay; strategies other than 1 are
            // never scheduled here and wait for flushStores or reportStoredLogs.
            scheduleReportDelayed(500);
        } else if (type == 1) {
            scheduleReport();
        }
    }

    /**
     * Synchronize all stores allowed or required to store log
     *
     * @param strategy
     *            of log storage
     */
    private void syncStores(int strategy) {
        // Strategy 0: store 0 extracts from store 2 unconditionally. Strategy 1: the immediate
        // store extracts from stores 0 and 2, but only when the current network passes
        // isReportAllowed. Any other value does nothing.
        switch (strategy) {
            case 0:
                getStore(0).extractAllLogs(getStore(2));
                break;
            case 1:
                LogStore immediateStore = getStore(1);
                LogStore localStore = getStore(0);
                LogStore internalStore = getStore(2);
                if (isReportAllowed(appContext, config)) {
                    immediateStore.extractAllLogs(localStore);
                    immediateStore.extractAllLogs(internalStore);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Report immediately with default delayed
     */
    private static void reportImmediatelyDefault() {
        reportImmediately(reportDelay);
    }

    /**
     * Report log immediately
     *
     * @param delayMillis
     *            delayed milliseconds for next report
     */
    private static void reportImmediately(long delayMillis) {
        // Immediately report log on only global reporting flag not
        // raised.
        if (reporting) {
            return;
        }
        // Without a valid uid nothing is sent and reporting stays false, so a later schedule can
        // try again.
        if (null == getUid()) {
            Logger2.debug("===immediatelyReport==null=");
            return;
        }
        // Every early return below clears this again; after the send, only ImmediateReportCallback
        // clears it, on failure or once the success cleanup task runs.
        reporting = true;
        // This static store exists only after some logger has called getStore(1); otherwise the
        // report is abandoned and logged.
        final LogStore store = immediateStore;
        if (store == null) {
            reporting = false;
            AnalyticsReporter.reportLogEntry("Logger", " Immediate file no init");
            return;
        }
        Logger2.debug("read file");
        // Reads from the head of the store with a limit of 10240; on success exactly logs.size()
        // head entries are removed, matching what was read here.
        final List<EventMessage> logs = store.readLogsAtFirst2(10240);
        if (logs == null || (logs != null && 0 == logs.size())) {
            reporting = false;
            return;
        }
        Logger2.debug("read complete");
        // uid is fetched again and stamped onto every message, replacing the value set at build
        // time; an exception stops the stamping but the batch is still sent.
        Object uid = getUid();
        try {
            for (final EventMessage msg : logs) {
                msg.put("uid",uid);
                Logger2.debug("immediatelyReport " + msg);
            }
        } catch (Exception e) {
            logError("immediatelyReport error " + e.getMessage());
            e.printStackTrace();
        }
        // Sends with log type 0 whichever logger triggered the round; the callback keeps the
        // batch, the store and the delay so it can trim the head and schedule the next round.
        logSender.sendLogBatch(0, logs, new ImmediateReportCallback(logs, store, delayMillis));
    }

    private static void initAppInfo(Context context) {
        // These pieces of info are only inited once.
        if (appVersion != null) {
            return;
        }
        // appVersion also serves as the initialized flag checked by the early return above.
        appVersion = AppVersionUtil.getVersionName(context);
        osVersion = String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Returns "unreachable" when there is no connected active network or the lookup throws (also
     * logged to ApmLogger), "wifi" for WIFI, a cellular subtype for MOBILE, and "unknown" for any
     * other type such as Ethernet.
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm;
        NetworkInfo ni = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                return "unreachable";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApmLogger.logEvent("LoggerException", "1001", " method netType exception : " + e.getMessage());
            return "unreachable";
        }

        switch (ni.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                // Handle mobile network condition.
                return getMobileNetType(context);
            default:
                return "unknown";
        }

    }

    private static String getMobileNetType(Context context) {
        TelephonyManager tm;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The subtype is read only below Android R (API 30); on R and later, and for any subtype
        // not listed here such as NR, the result is "unknown".
        if (Build.VERSION_CODES.R > android.os.Build.VERSION.SDK_INT) {
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "cdma";
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return "cdma1x";
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "cdmaevdorev0";
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return "cdmaevdoreva";
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return "cdmaevdorevb";
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "edge";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "gprs";
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return "hsdpa";
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "hspa";
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "hspap";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "lte";
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "ehrpd";
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return "hsupa";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "umts";
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "iden";
            }
        }

        return "unknown";
    }

    /**
     * Returns false when there is no connected active network, when the query throws (a null
     * ConnectivityManager included), or when the network is neither mobile nor WIFI. Example:
     * netControl 2 on mobile gives 2 & 1 = 0, refused; on WIFI 2 & 2 = 2, allowed.
     */
    private static boolean isReportAllowed(Context context, LogStrategy config) {
        boolean allow = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = null;
        try {
            ni = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return allow;
        }

        if (ni != null && ni.isConnected()) {
            int netType = ni.getType();
            int ctrlType = config.getNetControl();
            // Bit 1 allows mobile network, bit 2 allows WIFI.
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                allow = (ctrlType & 1) > 0;
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                allow = (ctrlType & 2) > 0;
            }
        }
        return allow;
    }

    static void logError(String errMsg) {
        CrashReporter.reportCatchedMessage(errMsg);
    }

    /**
     * Report log with default delayed
     */
    public static void scheduleReport() {
        scheduleReportDelayed(reportDelay);
    }

    /**
     * Schedule an immediate report unless one is running or already scheduled.
     * @param delayMillis delayed millisecond.
     */
    static void scheduleReportDelayed(long delayMillis) {
        // Drops the request if an upload is in flight or already queued; a successful upload
        // schedules the next round itself, while after a failure the next round waits for another
        // caller.
        if (reporting || scheduled) {
            Logger2.debug("log is reporting, stop this report, try next ");
            Logger2.debug("mReporting= " + reporting);
            Logger2.debug("mScheduledReport= " + scheduled);
            return;
        }
        scheduled = true;

        // The delay runs on the main looper, then the work moves to the executor so store reads
        // stay on the logging thread; scheduled is cleared there, and the delay handed on for the
        // following round is always reportDelay, not delayMillis.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    public void run() {
                        scheduled = false;
                        reportImmediately(reportDelay);
                    }
                });
            }
        };
        Logger2.debug("scheduleImmediatelyReport for buried  delayMillis. " + delayMillis + "  mdelaye " + reportDelay);
        mainHandler.postDelayed(run, delayMillis);

    }

    /**
     * Add memory information
     *
     * @param context
     *            context Android context information
     * @param msg
     *            message to add
     */
    static void addMemoryInfo(Context context, EventMessage msg) {
        // Any failure, such as a missing ActivityManager, is swallowed and leaves the message
        // without totalMem and availMem.
        try {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(memInfo);
            msg.put("totalMem", memInfo.totalMem);
            msg.put("availMem", memInfo.availMem);

        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * The posted task only sends a message to CrashReporter; the file's name and length are read
     * when it runs, 60,000 ms later.
     */
    private void scheduleLargeFileDelete(final File file, final String version) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CrashReporter.reportCatchedMessage("Delete large file, file name :" + file.getName() + ", size: " + file.length() + "; app version:" + version
                        + "Done delete!");
            }
        }, 60000);
    }

    /**
     * Tries to delete first; if delete returns false, the file is truncated to zero length by
     * opening a FileWriter without append. A null or absent file is ignored and every error is
     * swallowed.
     */
    private void clearFile(File file) {
        if (null == file) {
            return;
        }
        try {
            if (file.exists()) {
                if (!file.delete()) {
                    FileWriter writer = new FileWriter(file);
                    writer.write("");
                    writer.flush();
                    writer.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * For a file over maxFileSize, reads the version saved by the last call that found it small,
     * renames it to dest and clears dest on a background task, or clears it in place if the rename
     * fails; both paths report through scheduleLargeFileDelete. Otherwise the current version code
     * is saved, so the version reported is the last one seen with a normal-sized file.
     */
    private void checkLargeFile(final File source, final File dest) {
        if (source.exists() && source.length() > maxFileSize) {
            final BaseHelper helper = new BaseHelper(appContext);
            final String version = helper.getPreferences().getString("log_large_file_version", "");
            if (source.renameTo(dest)) {
                new NetworkTask() {
                    @Override
                    protected void doInBackground() {
                        clearFile(dest);
                        scheduleLargeFileDelete(source, version);
                    }

                    @Override
                    protected void onFinished() {
                    }
                }.execute();
            } else {
                clearFile(source);
                scheduleLargeFileDelete(source, version);
            }
        } else {
            new BaseHelper(appContext).getPreferences().edit().putString("log_large_file_version", AppVersionUtil.getVersionCode(appContext) + "").apply();
        }
    }

    /**
     * Draws one id and one clock reading and uses both for the envelope and for buildLogJson, so
     * content and envelope share id and timestamp. appver and buildver both carry appVersion and
     * pf is fixed at 0; extraInfo must not be null.
     */
    static EventMessage buildLog(Context context, int logType, int pageId, int eventId, String content, String jsonKey,
                    DottedKey[] dottedKeys, Map<String, Object> extraInfo) {
        EventMessage msg = new EventMessage();
        long logId = nextLogId();

        long ts = System.currentTimeMillis();
        msg.setId(String.valueOf(logId));
        msg.setClientTs(ts);

        msg.put("uid", extraInfo.get("uid"));
        msg.put("did", extraInfo.get("did"));
        msg.put("localip", extraInfo.get("localip"));

        msg.put("appver", appVersion);
        msg.put("buildver", appVersion);
        msg.put("pf", 0);
        msg.put("osver", osVersion);
        msg.put("model", Build.MODEL);

        msg.put("logtype", logType);
        msg.put("nettype", getNetType(context));

        String bizContent = TrackingContext.getInstance().buildLogJson(logId, ts, logType, pageId, eventId, dottedKeys, content, jsonKey);
        msg.put("content", bizContent);

        // Every built message is also passed to CrashReporter as its string form.
        CrashReporter.reportBonreeError(msg.toString());
        return msg;
    }

    /**
     * Same envelope as buildLog plus subtype, the raw content and two scene fields from
     * ChannelInfo; index is added only when errorInfo is non-null and serializes to a non-empty
     * string.
     */
    private static EventMessage buildSimpleLog(Context context, int logType, int subType, String content, Map<String, Object> extraInfo, ErrorInfo errorInfo) {
        EventMessage msg = new EventMessage();
        msg.setId(String.valueOf(nextLogId()));
        msg.setClientTs(System.currentTimeMillis());
        msg.put("uid", extraInfo.get("uid"));
        msg.put("did", extraInfo.get("did"));
        msg.put("localip", extraInfo.get("localip"));
        msg.put("appver", appVersion);
        msg.put("buildver", appVersion);
        msg.put("pf", 0);
        msg.put("osver", osVersion);
        msg.put("model", Build.MODEL);
        msg.put("logtype", logType);
        msg.put("subtype", subType);
        msg.put("nettype", getNetType(context));

        msg.put("content", content);
        msg.put("h_src", ChannelInfo.sceneType);
        msg.put("atype", ChannelInfo.getSceneType());

        if (null != errorInfo && !TextUtils.isEmpty(errorInfo.toJson())) {
            msg.put("index", errorInfo.toJson());
        }

        CrashReporter.reportBonreeError(msg.toString());

        return msg;
    }

    /**
     * Last issued id: milliseconds shifted left 10 bits, with a per-millisecond counter in the low
     * 10 bits.
     */
    private static long lastLogId = 0;

    /**
     * Example: at ts 1000 the first call returns 1000 << 10 = 1024000 and a second call in the
     * same millisecond returns 1024001. If over 1024 ids are drawn in one millisecond or the clock
     * goes back, the counter keeps rising past the timestamp, so ids still strictly increase; the
     * class lock keeps this across threads.
     */
    public static final synchronized long nextLogId() {
        long ts = System.currentTimeMillis();
        if (ts > (lastLogId >>> 10)) {
            lastLogId = ts << 10;
        } else {
            lastLogId++;
        }
        return lastLogId;
    }

    /**
     * Obtain immediate report store.
     *
     * @return an instance of immediate store
     */
    private LogStore getImmediateStore() {
        // Lazily creates the single static immediate store at <parent of logDir>/immediate/1,
        // shared by every logger whatever its own logDir. Its cap follows
        // LogStrategy.getMaxLogSize() and is re-applied whenever that value changes, unlike
        // per-type stores.
        LogStore store = immediateStore;
        if (null == store) {
            File parentDir = logDir.getParentFile();
            File storeDir = new File(parentDir, "immediate");
            if (!storeDir.exists()) {
                storeDir.mkdirs();
            }
            File logFile = new File(storeDir, String.valueOf(1));
            store = immediateStore = new LogStore(logFile);
            store.setMaxFileSize(LogStrategy.getMaxLogSize());
        } else {
            if (store.getMaxFileSize() != LogStrategy.getMaxLogSize()) {
                immediateStore.setMaxFileSize(LogStrategy.getMaxLogSize());
            }
        }
        return store;
    }

    /**
     * Obtain store of given type with type as parameter.
     * Type 1 is the immediate store shared by all loggers.
     *
     * @param type
     *            code of log store
     * @return log store of given type
     */
    protected LogStore getStore(int type) {
        // Types other than 1 are per instance, cached in stores and backed by logDir/<type>. The
        // cap comes from the config current at first access, and a later setConfig does not change
        // it. All callers in this file reach it from executor tasks.
        if (type == 1) {
            return getImmediateStore();
        }
        if (null == stores) {
            stores = new SparseArray<LogStore>();
        }
        LogStore store = stores.get(type);
        if (store != null) {
            return store;
        }
        File file = new File(logDir, String.valueOf(type));
        LogStrategy strategy = config;
        store = new LogStore(file);
        store.setMaxFileSize(strategy.getSaveSize());
        stores.put(type, store);
        return store;
    }

    /**
     * Store logs
     *
     * @param pageId
     *            id of page
     * @param eventId
     *            id of event
     * @param refer
     *            reference of log
     * @param args
     *            optional arguments
     * @param keys
     *            spm keys
     */
    public void logSpm(int pageId, int eventId, String refer, String args, DottedKey[] keys) {
        // Samples by percent: nextInt(100) is 0 to 99, so rate 30 keeps about 30 in 100 events,
        // rate 0 drops all and rate 100 or more keeps all. refer becomes the task's content and
        // args its extra.
        if (random.nextInt(100) >= config.getRate()) {
            return;
        }
        LogTask task = new LogTask(this, pageId, eventId, refer, args, keys);
        executor.execute(task);
    }

    /**
     * Store log with short format
     * <p>
     * This method is deprecated and discouraged for use. The only difference
     * with {@link #logWithExtra(int, String, ErrorInfo)} is it does not have
     * extra info included.
     * </p>
     *
     * @param subType of log
     * @param content of log
     */
    @Deprecated
    public void logSimple(final int subType, final String content) {
        logWithExtra(subType, content, null);
    }

    /**
     * Store log with short format
     *
     * @param subType of log
     * @param content of log
     * @param errorInfo with code and reason
     */
    public void logWithExtra(final int subType, final String content, final ErrorInfo errorInfo) {
        // Test mode drops these logs before sampling, so the test branch inside the task is
        // reached only if test mode turns on after this check.
        if (TrackingContext.getInstance().isTest()) {
            Logger2.debug("Buried is test, drop all logs");
            return;
        }

        if (random.nextInt(100) >= config.getRate()) {
            return;
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Strategy is read from config when the task runs; the message carries this
                // logger's logType and the caller's subType.
                EventMessage msg = buildSimpleLog(appContext, logType, subType, content, extraInfo, errorInfo);
                int type = config.getStrategy();
                syncStores(type);
                LogStore store = getStore(type);
                store.appendLog2(msg);
                if (TrackingContext.getInstance().isTest()) {
                    scheduleReportDelayed(500);
                } else if (type == 1) {
                    scheduleReport();
                }
            }
        };
        executor.execute(run);
    }

    /**
     * Store log with short format
     *
     * @param content of log
     */
    public void logContent(final String content) {
        if (random.nextInt(100) >= config.getRate()) {
            return;
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Unlike logWithExtra there is no test-mode drop and subtype equals logType; a
                // report is scheduled only for strategy 1, with test mode just shortening the
                // delay to 500 ms.
                EventMessage msg = buildSimpleLog(appContext, logType, logType, content, extraInfo, null);
                int type = config.getStrategy();
                syncStores(type);
                LogStore store = getStore(type);
                store.appendLog2(msg);
                if (type == 1) {
                    if (TrackingContext.getInstance().isTest()) {
                        Logger2.debug("start report");
                        scheduleReportDelayed(500);
                    } else {
                        scheduleReport();
                    }
                }
            }
        };
        executor.execute(run);
    }

    /**
     * Report logs not report yet
     */
    void reportStoredLogs() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Merges stores 0 and 2 into the immediate store without the network check
                // syncStores applies, then reports at once; that report is still skipped if
                // reporting is set or there is no uid.
                LogStore immediateStore = getStore(1);
                LogStore localStore = getStore(0);
                LogStore internalStore = getStore(2);
                immediateStore.extractAllLogs(localStore);
                immediateStore.extractAllLogs(internalStore);
                reportImmediatelyDefault();
            }
        };
        executor.execute(run);
    }

    /**
     * Set extra information
     *
     * @param info
     *            extra information in map
     */
    public void setExtraInfo(Map<String, Object> info) {
        // Replaces only the reference; tasks already queued read the field when they run and so
        // see the new map.
        extraInfo = info;
    }

    /**
     * Set strategy of logging
     *
     * @param config
     *            strategy of logging
     */
    public void setConfig(LogStrategy config) {
        // Applies to tasks that read config after this call; caps of per-type stores already
        // created stay as they were.
        this.config = config;
    }

    public void checkLargeFiles() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks the immediate file 1 and its 1.tmp companion, renaming oversized ones
                    // to gar and tmpgar; nothing happens if the immediate directory was never
                    // created, and failures go to AnalyticsReporter.
                    final File immediateDir = new File(logDir.getParentFile(), "immediate");
                    if (!immediateDir.exists()) {
                        return;
                    }
                    final File source = new File(immediateDir, 1 + "");
                    final File sourceTmp = new File(immediateDir, 1 + ".tmp");
                    final File dest = new File(immediateDir, "gar");
                    final File destTmp = new File(immediateDir, "tmpgar");

                    checkLargeFile(source, dest);
                    checkLargeFile(sourceTmp, destTmp);
                } catch (Exception e) {
                    AnalyticsReporter.reportLogEntry("Logger", "check large file failed: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public void flushStores() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Runs the strategy's merge, then looks at store 0 and the immediate store; when
                // both are empty there is nothing to do.
                int strategy = config.getStrategy();
                syncStores(strategy);
                LogStore store = getStore(0);
                long oldestTime = store.getOldestLogTime();
                long localSize = store.getFileSize();
                LogStore remoteStore = getStore(1);
                long remoteSize = remoteStore.getFileSize();
                if (localSize == 0 && remoteSize == 0) {
                    return;
                }

                // getReportDelay is in seconds: with 60, an oldest log 61,000 ms old qualifies.
                // getReportSize is compared with getFileSize, and an oldest time of 0 skips the
                // age test. Logs move only on an allowed network, and no upload is scheduled here.
                long time = System.currentTimeMillis();

                // Move local logs to the immediate store when the oldest
                // one is too old or the local store is too large.
                if ((oldestTime != 0 && (time - oldestTime) > config.getReportDelay() * 1000L) || localSize > config.getReportSize()) {
                    boolean reportAllowed = isReportAllowed(appContext, config);
                    if (reportAllowed) {
                        remoteStore.extractAllLogs(store);
                    }
                }

            }
        };
        executor.execute(run);
    }

    /**
     * Upload hook supplied at construction: sendLogBatch serves stored batches and single
     * real-time alerts, sendRealTimeLog serves single SPM events when realTimeEnabled, and both
     * answer through ReportCallback.
     */
    public interface LogSender {
        void sendLogBatch(int logType, List<EventMessage> logs, LogReporter.ReportCallback callback);
        void sendRealTimeLog(int logType, EventMessage log, LogReporter.ReportCallback callback, String etid);
    }

    /**
     * Task of logging
     */
    class LogTask implements Runnable {
        final BuriedLogger owner;
        final int pageId;
        final int eventId;
        final String content;
        final String extra;
        final DottedKey[] keys;

        /**
         * Create task with given parameters.
         *
         * @param owner
         *            belong to a logger
         * @param pageId
         *            id of page
         * @param eventId
         *            id of event
         * @param content
         *            content of log
         * @param extra
         * @param keys
         *            array of DottedKey
         */
        LogTask(BuriedLogger owner, int pageId, int eventId, String content, String extra, DottedKey[] keys) {
            this.owner = owner;
            this.pageId = pageId;
            this.eventId = eventId;
            this.content = content;
            this.extra = extra;
            this.keys = keys;
        }

        /**
         * Run logging task
         */
        public void run() {
            // Strategy 1 maps to log type 16 and any other strategy to 17; the same strategy value
            // later picks the store.
            int strategy = owner.config.getStrategy();
            int logType = 0;
            if (strategy == 1) {
                logType = 16;
            } else {
                logType = 17;
            }
            EventMessage msg = buildLog(appContext, logType, pageId, eventId, content, extra, keys, owner.extraInfo);
            Logger2.debug("logStrategy " + strategy + "   log " + msg.toString());
            // spm_et_id is taken from content when it parses as JSON; any parse failure leaves
            // etId empty.
            String etId = "";
            try {
                JSONObject contentObj = new JSONObject(content);
                etId = contentObj.optString("spm_et_id");
            } catch (Exception e) {
            }

            // Real-time sends happen only when realTimeEnabled and strategy is 1; on failure the
            // callback falls back to reportLog, so the message is stored and later batched.
            if (realTimeEnabled && strategy == 1) {
                logSender.sendRealTimeLog(logType, msg, new LogTaskCallback(this, msg, strategy), etId);
            } else {
                owner.reportLog(msg, strategy);
            }
        }

        /**
         * Keeps the message and strategy so a failed real-time send can fall back to the stored
         * path; success needs no follow-up.
         */
        class LogTaskCallback implements LogReporter.ReportCallback {
            final LogTask task;
            final EventMessage message;
            final int strategy;

            LogTaskCallback(LogTask task, EventMessage msg, int strategy) {
                super();
                this.task = task;
                this.message = msg;
                this.strategy = strategy;
            }

            @Override
            public void onFailure(String message) {
                CrashReporter.reportCatchedMessage("report SPM RealTimeLogs error." + this.message);
                // Re-queues on the executor instead of calling reportLog on whatever thread
                // delivers the callback, keeping store writes on the logging thread.
                executor.execute(new LogResendTask(this));
            }

            class LogResendTask implements Runnable {

                final LogTaskCallback callback;

                LogResendTask(LogTaskCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    callback.task.owner.reportLog(callback.message, strategy);
                }
            }

            @Override
            public void onSuccess(List<LogStrategy> strategies, Map<String, Object> addition) {
            }
        }
    }

    /**
     * On failure only reporting is cleared: the batch stays at the head of the immediate store and
     * is read again next round, but no new round is scheduled. On success, cleanup is posted to
     * the executor.
     */
    static class ImmediateReportCallback implements LogReporter.ReportCallback {
        final List<EventMessage> messages;
        final LogStore store;
        final long delayMillis;

        ImmediateReportCallback(List<EventMessage> logs, LogStore store, long delayMillis) {
            this.messages = logs;
            this.store = store;
            this.delayMillis = delayMillis;
        }

        @Override
        public void onFailure(String message) {
            reporting = false;
        }

        @Override
        public void onSuccess(List<LogStrategy> strategies, Map<String, Object> addition) {
            executor.execute(new ImmediateReportDone(this));
        }

        class ImmediateReportDone implements Runnable {
            final ImmediateReportCallback callback;

            ImmediateReportDone(ImmediateReportCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Removes as many head entries as were sent, then schedules the next round with
                // the stored delay, so the store drains batch by batch until a read comes back
                // empty.
                reporting = false;
                if (callback.messages != null) {
                    callback.store.removeLogsAtFirst2(callback.messages.size());
                }
                scheduleReportDelayed(callback.delayMillis);
            }
        }
    }
}
