/*
 * Wraps the server calls used by the model and log code: the model update check and download, the
 * log-task list, the log report and a multipart file upload. Each call posts JSON through the
 * network library and hands its outcome to a ResultCallback from the task's finish listener. The
 * generic result is an unchecked cast, so callers must choose T to match the value each method
 * produces: ModelInfo, a LogTask list or a URL string.
 */
package com.obvalia.gop;

import android.text.TextUtils;
import android.util.Log;

import com.obvalia.gop.util.AppContextHolder;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.FormRequest;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.network.UploadRequest;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelApi {

    // 模型更新接口
    public static <T> void downloadModel(final int versionNative, final int versionServer, final String templateDir, final ResultCallback<T> callback) {
        JSONObject data = new JSONObject();
        try {
            String packageName = AppContextHolder.getContext().getPackageName();
            // The product key is the app package name followed by "_android".
            data.put("product", String.format(Locale.getDefault(), "%s_%s", packageName, "android"));
            data.put("model_version", versionNative);
            // versionNative is the locally recorded model version and versionServer is the engine
            // version passed by ModelManager.
            data.put("library_version", versionServer);
        } catch (Exception ignored) {
        }

        FormRequest implStart = new FormRequest("/base/app/ai/model/get", null, data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    final ModelInfo modelInfo = ModelInfo.parseModelInfo(result.data);
                    if (null != modelInfo && modelInfo.hasUpdate) {
                        // The temp zip is named after the URL's hashCode, which can be negative,
                        // e.g. "-123.zip".
                        final File temp = new File(templateDir, modelInfo.modelUrl.hashCode() + ".zip");

                        // The start time is used to log and report the download duration in
                        // milliseconds.
                        final long tik = System.currentTimeMillis();

                        new DownloadTask(modelInfo.modelUrl, null, temp.getAbsolutePath(), new HttpTask.TaskFinishListener() {
                            @Override
                            public void onTaskFinish(HttpTask task) {
                                try {
                                    long cost = System.currentTimeMillis() - tik;

                                    if (task.response.success) {
                                        modelInfo.localPath = temp.getAbsolutePath();
                                        // localPath is set only on a successful download, and
                                        // ModelManager.installModel relies on it to find the zip.
                                        callback.onResult((T) modelInfo);
                                        Log.d("GOP", "模型下载成功... 耗时: " + cost);
                                        return;
                                    } else {
                                        Log.w("GOP", "模型下载失败... 耗时: " + cost);
                                        GopReporter.reportError(-30006, "模型下载失败, " + "耗时: " + cost);
                                    }
                                } catch (Exception ignored) {
                                }
                                // Reached after a failed download or after an exception inside the
                                // success branch.
                                callback.onResult(null);
                            }
                        }).execute();

                        return;
                    }
                    // A parse failure or "update": false gives null, which installModel treats as
                    // nothing to install.
                    callback.onResult(null);
                } else {
                    callback.onResult(null);
                }
            }
        });

        implStart.execute();
    }

    /**
     * Parsed from the update response; localPath is filled only after a download or by
     * ModelManager.installOnlineModel.
     */
    public static class ModelInfo {
        boolean hasUpdate;
        int modelVersion;
        String modelUrl;
        String modelMd5;
        String localPath;

        static ModelInfo parseModelInfo(JSONObject jsonObject) {
            try {
                ModelInfo info = new ModelInfo();
                // Expects ent.model_gray_info. A missing object throws and yields null, while
                // missing fields inside it default to false, 0 or "".
                JSONObject ret = jsonObject.optJSONObject("ent").getJSONObject("model_gray_info");
                info.hasUpdate = ret.optBoolean("update", false);
                info.modelVersion = ret.optInt("model_version", 0);
                info.modelUrl = ret.optString("model_url", "");
                info.modelMd5 = ret.optString("model_md5", "");
                return info;
            } catch (Exception exception) {
                return null;
            }
        }
    }

    /**
     * The callback fires only on an HTTP success; on failure it is never called, and a malformed
     * body gives a null list.
     */
    public static <T> void fetchLogTasks(final ResultCallback<T> callback) {
        JSONObject data = new JSONObject();
        try {
            String packageName = AppContextHolder.getContext().getPackageName();
            data.put("product", String.format(Locale.getDefault(), "%s_%s", packageName, "android"));
        } catch (JSONException ignored) {
        }

        FormRequest implStart = new FormRequest("/base/app/ai/evaluation/log/task/list", null, data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    callback.onResult((T) LogTask.parseTasks(result.data));
                }
            }
        });

        implStart.execute();
    }

    public static <T> void reportLog(long tmpId, String url) {
        JSONObject data = new JSONObject();
        try {
            data.put("sub_task_id", tmpId);
            // has_log is false for a null or empty URL.
            data.put("has_log", !TextUtils.isEmpty(url));
            data.put("log_url", url);
        } catch (JSONException ignored) {
        }

        FormRequest implStart = new FormRequest("/base/app/ai/evaluation/log/report", null, data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // The report's outcome is not acted on.
                boolean result = task.response.success;
            }
        });

        implStart.execute();
    }

    /**
     * Times are stored in milliseconds and converted to yyyyMMdd day numbers by the getters.
     */
    public static class LogTask {
        long subTaskId;

        long startTime;
        long endTime;

        private static LogTask parseTask(JSONObject jsonObject) {
            LogTask task = new LogTask();

            task.subTaskId = jsonObject.optLong("sub_task_id", 0);
            // The server sends seconds; multiplying by 1000 gives the millisecond value Date
            // expects.
            task.startTime = jsonObject.optLong("start_time", 0) * 1000L;
            task.endTime = jsonObject.optLong("end_time", 0) * 1000L;

            return task;
        }

        public static List<LogTask> parseTasks(JSONObject jsonObject) {
            List<LogTask> ret;
            try {
                // A missing ent or task_list throws inside the try and the whole result becomes
                // null. Entries that are not objects are skipped.
                jsonObject = Objects.requireNonNull(jsonObject.optJSONObject("ent"));
                JSONArray array = jsonObject.optJSONArray("task_list");

                ret = new ArrayList<>();
                for (int i = 0; i < Objects.requireNonNull(array).length(); i++) {
                    jsonObject = array.optJSONObject(i);
                    if (null != jsonObject) {
                        ret.add(parseTask(jsonObject));
                    }
                }
            } catch (Exception exception) {
                ret = null;
            }
            return ret;
        }

        /**
         * Formats in the default time zone and parses the digits as a number, so later days
         * compare greater, as LogArchiver.zipLogs requires.
         */
        long getEndDate() {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            date.setTime(endTime);
            return Integer.parseInt(dateFormat.format(date));
        }

        int getStartDate() {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            date.setTime(startTime);
            return Integer.parseInt(dateFormat.format(date));
        }
    }

    public static <T> void uploadFile(final File file, final ResultCallback<T> callback) {
        // A missing or empty file returns null at once without any request.
        if (!file.exists() || 0 == file.length()) {
            callback.onResult(null);
            return;
        }


        JSONObject data = new JSONObject();
        try {
            data.put("busstype", "rendavel_daltenix");
        } catch (Exception ignored) {
        }

        List<HttpClient.FilePart> uploads = new ArrayList<>();
        // Sent as the multipart part "data" with a zip content type.
        uploads.add(new HttpClient.FilePart(file, "data", "application/zip"));

        HttpClient clt = HttpClient.getInstance(AppContextHolder.getContext());
        UploadRequest implStart = new UploadRequest("/upload/once/noauth", clt, uploads, data, new HttpTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                HttpClient.HttpResult result = task.response;
                if (result.success) {
                    // Null when the success response carries no "url" field.
                    String url = result.data.optString("url", null);
                    callback.onResult((T) url);
                } else {
                    callback.onResult(null);
                }
            }
        });

        implStart.execute();
    }
}
