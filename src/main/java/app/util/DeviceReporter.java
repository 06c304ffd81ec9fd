/*
 * Holds one device-info JSON object, restored from the "dinfo" preference, and posts it to the
 * device-report endpoint through a retrying HTTP request. The singleton's constructor hooks
 * foreground changes: entering the foreground stamps lastReportTime, and leaving it re-sends the
 * stored object once reportIntervalMs has passed since that stamp. report() adds the notification
 * permission state to the payload and, when save is true, makes that payload the stored object.
 */
package app.util;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.analytics.ForegroundMonitor;
import app.analytics.ReportUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.RetryRequest;
import com.obvalia.utils.AppConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.Logger2;

import org.json.JSONObject;

/**
 * 设备上报管理
 */

class DeviceReporter {

    /**
     * 设备信息
     */
    private volatile JSONObject devicesInfo = null;

    //上次记录的时间，用于计算上报间隔
    private long lastReportTime = 0;

    //上报间隔
    private long reportIntervalMs = 150 * 1000;

    /**
     * Loads the saved object before adding the listener, so a background event can already send
     * it; only getInstance calls this.
     */
    private DeviceReporter() {
        loadDevicesInfo();
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.Listener() {
            @Override
            public void onForeground() {
                lastReportTime = System.currentTimeMillis();
            }

            @Override
            public void onBackground() {
                // Measures time since the last foreground entry, not since the last send: with
                // 150000 ms, leaving after 200 s in front sends, while leaving after 60 s does
                // not.
                if (System.currentTimeMillis() - lastReportTime >= reportIntervalMs) {
                    if (devicesInfo != null) {
                        Logger2.log("report devices");
                        // save is false, so the preference stays as it is, though report() still
                        // writes push_enabled into this same in-memory object.
                        report(devicesInfo, false);
                    } else {
                        Logger2.log("no report devices");
                    }
                } else {
                    Logger2.log("no report devices");
                }
            }
        });
    }

    /**
     * A missing or empty preference leaves devicesInfo null; unparsable text also leaves it null
     * and is reported under the report_device tag.
     */
    private void loadDevicesInfo() {
        String data = AppConfig.getInstance().getPreferences().getString("dinfo", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                devicesInfo = new JSONObject(data);
                Logger2.log("getDevicesInfo:" + devicesInfo);
            } catch (Exception e) {
                Logger2.log("" + e.getMessage());
                devicesInfo = null;
                ReportUtils.reportTaggedDefault("report_device", "获取数据异常：" + e.getMessage());
            }
        }
    }

    private volatile static DeviceReporter instance = null;

    public static DeviceReporter getInstance() {
        if (instance == null) {
            synchronized (DeviceReporter.class) {
                if (instance == null) {
                    instance = new DeviceReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Parses before storing, so text that is not valid JSON clears devicesInfo and is never
     * written; a null argument changes nothing.
     */
    private void saveDevicesInfo(String info) {
        try {
            if (info != null) {
                devicesInfo = new JSONObject(info);
                AppConfig.getInstance().getPreferences().edit().putString("dinfo", info).apply();
                Logger2.log("saveDevicesInfo");
            }
        } catch (Exception e) {
            Logger2.log("" + e.getMessage());
            devicesInfo = null;
            ReportUtils.reportTaggedDefault("report_device", "保存数据异常：" + e.getMessage());
        }
    }


    /**
     * 上报设备信息
     */
    public void report(JSONObject deviceData, boolean save) {
        // Without a context neither the permission check nor the client can be built, so nothing
        // is sent or saved.
        if (AppContext.getContext() == null) {
            Logger2.log("context is null");
            return;
        }
        boolean isNotificationEnabled = NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();

        // 写入通知权限状态
        try {
            // Mutates the caller's object, creating and attaching a "device" child when absent; a
            // failure here is reported and sending still goes ahead.
            JSONObject device = deviceData.optJSONObject("device");
            if (device == null) {
                device = new JSONObject();
                deviceData.put("device", device);
            }
            device.put("push_enabled", isNotificationEnabled);
        } catch (Exception e) {
            ReportUtils.reportTaggedDefault("report_device", "参数异常：" + e.getMessage());
            Logger2.log("report device info error " + e.toString());
        }

        // Serialized after push_enabled is set, so a saved copy matches what was sent.
        String saveData = deviceData.toString();
        Logger2.log("saveData " + saveData);

        HttpClient httpClient = HttpClient.getInstance(AppContext.getContext());
        RetryRequest.Builder builder = new RetryRequest.Builder();
        builder.setUrl("/stat/report_device_info");
        builder.setClient(httpClient);
        builder.setParams(deviceData);
        builder.setMaxRetries(15);
        builder.setRetryInterval(3);
        builder.setCallback(new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                try {
                    if (!task.response.success) {
                        ReportUtils.reportTaggedDefault("report_device", "上报失败: " + task.response.getErrorMessage() + " : " + task.response.body);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        HttpTask task = builder.build();
        try {
            task.execute();
            // Saving depends only on execute() returning without an exception, not on the server's
            // answer; if it throws, nothing is saved.
            if (save) {
                saveDevicesInfo(saveData);
            }
        } catch (Exception e) {
            ReportUtils.reportTaggedDefault("report_device", "task执行异常：" + e.getMessage());
            ReportUtils.reportTaggedDefault("RejectedExecutionException", "/stat/report_device_info");
        }
    }

    /**
     * Floors the interval at 3000 ms: 1000 becomes 3000, while 5000 stays 5000.
     */
    public void setReportInterval(long time) {
        reportIntervalMs = time < 3000 ? 3000 : time;
    }
}
