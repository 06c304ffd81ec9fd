/*
 * Singleton that buckets recorded values by statistic type and extra data. A main-looper task
 * bundles the pending buckets with commonInfo into one JSON report for StatisticsReporter.
 * recordEvent adds to pendingItems only once started is set, and only for configured types; each
 * flush snapshots, sends and clears the buckets, then reschedules itself.
 */
package com.obvalia.network.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager {
    private HashMap<Integer, StatConfig> configs = new HashMap<>();
    private HashMap<String, StatItem> pendingItems = new HashMap<>();

    private StatisticsReporter reporter;
    /**
     * Flush period in milliseconds; 60 * 1000 is one minute.
     */
    private long flushIntervalMs = 60 * 1000;
    private final JSONObject commonInfo = new JSONObject();
    private Context context;
    private String baseUrl;

    private Handler handler = new Handler(Looper.getMainLooper());
    private long lastFlushTime;
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // Removing queued copies first leaves exactly one flush scheduled after the
            // postDelayed below.
            handler.removeCallbacks(flushTask);

            // Report times are in seconds; the window runs from the last flush (0 before any) to
            // now.
            long nowTime = System.currentTimeMillis() / 1000;

            StatReport report = new StatReport(
                    lastFlushTime, nowTime,  new ArrayList<>(pendingItems.values()));

            JSONObject json = new JSONObject();
            JsonUtil.copyJson(commonInfo, json);

            try {
                json.put("starttime", report.getStartTime());
                json.put("endtime", report.getEndTime());
                json.put("statistics", report.getStatistics());

                reporter.addReport(json);

            } catch (JSONException e) {
                // A JSON error leaves the pending items and the window in place and posts no
                // further flush.
                return;
            }

            lastFlushTime = nowTime;
            pendingItems.clear();
            handler.postDelayed(flushTask, flushIntervalMs);
        }
    };
    private boolean started = false;


    // 静态实例
    private static StatisticsManager instance;

    private StatisticsManager(Context context, String baseUrl,
                              ArrayList<StatConfig> statConfigs) {
        // A null context leaves reporter null and configs empty.
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.reporter = new StatisticsReporter(this.context, baseUrl);

        if (statConfigs == null || statConfigs.isEmpty()) {
            return;
        }

        // For a repeated type, the last config wins.
        for (StatConfig config : statConfigs) {
            configs.put(config.getType(), config);
        }

    }

    /**
     * Example: type 5 with {"k":1} gives type=5;extraData={"k":1}, while null or empty extra data
     * gives type=5, so those two events share one item.
     */
    private String buildKey(int type, JSONObject extraJson) {
        StringBuilder builder = new StringBuilder();
        builder.append("type=").append(type);

        if (extraJson != null) {
            Iterator<String> it = extraJson.keys();
            if (it.hasNext()) {
                builder.append(";").append("extraData=").append(extraJson.toString());
            }
        }

        return builder.toString();
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            // Created on the first call with null arguments, so by the constructor it has no
            // reporter and no configs.
            instance = new StatisticsManager(null, null, null);
        }

        return instance;
    }

    public void recordEvent(int type, int value, JSONObject extraJson) {

        if (!started) {
            return;
        }

        String key = buildKey(type, extraJson);
        StatItem item = pendingItems.get(key);

        if (item == null) {

            StatConfig config = configs.get(type);

            if (config == null) {
                return;
            }


            // The first event for a key supplies the item's base JSON; later events only add
            // counts.
            item = new StatItem(type, extraJson, config.getSectionBounds());
            pendingItems.put(key, item);
        }

        item.record(value);
    }
}
