/*
 * Keeps engine models under <contentPath>/models. infos.txt lists model records sorted by
 * descending version, latestModel.txt holds the last install attempt, and each extracted model is
 * a file named by its record. init must run first; it sets the paths and loads the records. A
 * downloaded or bundled zip is checked against its MD5, extracted, tried in the engine, and then
 * recorded. Installs run one at a time on a worker thread. The checking flag spans from an update
 * request to the end of its install so overlapping checks are skipped.
 */
package com.obvalia.gop;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obvalia.gop.util.AppContextHolder;
import com.obvalia.gop.util.FileMediaUtils;
import com.obvalia.gop.util.IoUtils;
import com.obvalia.gop.util.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelManager {
    /**
     * Set before a request and cleared when installModel's task ends, including the null-info
     * case, so checks run one at a time.
     */
    private static boolean checking;
    /**
     * A single thread keeps extraction, record updates and file deletions from two installs from
     * interleaving.
     */
    private static final ExecutorService installExecutor = Executors.newSingleThreadExecutor();
    private static File modelDir;
    private static File latestModelFile;

    /**
     * Null until init; kept in descending version order after every load or change.
     */
    static List<ModelRecord> modelRecords;

    /**
     * With a model already valid the new file is only passed to checkModel; otherwise it is loaded
     * and the result is whether the engine is now valid.
     */
    private static boolean tryLoadModel(File localPath) {
        if (GopApiService.checkValid()) {
            return GopApiService.checkModel(localPath.getAbsolutePath());
        }

        GopApiService.loadModel(localPath.getAbsolutePath());
        return GopApiService.checkValid();
    }

    static void checkModelUpdate() {
        if (checking) {
            return;
        }

        checking = true;
        // Read from latestModel.txt; a missing or unparsable file sends version 0.
        final int versionNative = readLatestVersion();

        Log.w("GOP", "模型检查中...");
        // The zip is downloaded straight into the models directory. Every callback result,
        // including null, goes to installModel without reloading records.
        ModelApi.<ModelApi.ModelInfo>downloadModel(versionNative, GopApiService.getVersion(), modelDir.getAbsolutePath(), new ResultCallback<ModelApi.ModelInfo>() {
            @Override
            public void onResult(ModelApi.ModelInfo info) {
                installModel(info, false);
            }
        });
    }

    static void copyAssetModel(Context context, String savedPath) {
        try {
            // Failures are ignored, which can leave no copy on disk for the caller.
            InputStream stream = context.getAssets().open("model_online.zip");
            IoUtils.copyStreamToFile(stream, savedPath);
        } catch (Exception ignored) {
        }
    }

    private static int readLatestVersion() {
        String recordsJson = IoUtils.readFileToString(latestModelFile.getAbsolutePath());
        try {
            if (!TextUtils.isEmpty(recordsJson)) {
                ModelRecord record = ModelRecord.parseRecord(new JSONObject(recordsJson));
                return record.version;
            }
        } catch (JSONException ignored) {
        }

        return 0;
    }

    static void init(String contentPath) {
        modelDir = new File(contentPath, "models");
        modelDir.mkdirs();

        latestModelFile = new File(modelDir, "latestModel.txt");

        loadModelRecords();

        if (!ChallengeReporter.debugMode) {
            checkModelUpdate();
            LogArchiver.uploadPendingLogs();
        }
    }

    /**
     * Same choice as getValidRecord: the first record if valid, else the second if valid, else 0.
     * Records [v5 invalid, v3 valid] give 3.
     */
    public static int getLatestVersion() {
        if (modelRecords.size() > 0) {
            if (modelRecords.get(0).valid) {
                return modelRecords.get(0).version;
            }

            if (modelRecords.size() > 1 && modelRecords.get(1).valid) {
                return modelRecords.get(1).version;
            }
        }

        return 0;
    }

    /**
     * Installs the bundled asset model when no records exist, when neither of the top two is
     * valid, or when the engine's model version is newer than the best valid record, e.g. 7
     * against a recorded 5.
     */
    static void checkAssetFallback() {
        if (!ChallengeReporter.modelUpdateEnabled) {
            return;
        }

        if (0 == modelRecords.size()) {
            // Posted to the main looper. installModel then moves the actual work to a worker thread.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            installOnlineModel();
                        }
                    });
            return;
        }

        ModelRecord record = getValidRecord();
        if (null == record || GopApiService.getModelVersion() > record.version) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            installOnlineModel();
                        }
                    });
        }
    }

    static boolean loadLatestModel() {
        // With no valid record among the top two, the engine is left untouched and false is
        // returned.
        ModelRecord record = getValidRecord();
        if (null != record) {
            File temp = new File(modelDir, record.name);
            return GopApiService.loadModel(temp.getAbsolutePath());
        }

        return false;
    }

    static void installModel(final ModelApi.ModelInfo info, final boolean load) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The do/while(false) lets a missing path break out to shared cleanup, so checking
                // is cleared on every exit.
                do {
                    if (null == info ||
                            TextUtils.isEmpty(info.localPath)) {
                        break;
                    }

                    File temp = new File(info.localPath);
                    String md5 = FileMediaUtils.computeMd5(temp);
                    // A zip whose MD5 differs from the expected value is not installed.
                    if (TextUtils.equals(md5, info.modelMd5)) {
                        JSONObject error = new JSONObject();
                        try {
                            error.put("sdk_version", GopApiService.getVersion());
                            error.put("model_version", info.modelVersion);
                            error.put("model_url", info.modelUrl);

                            // The current time in milliseconds becomes the extracted file's name,
                            // giving each install its own file.
                            String key = String.valueOf(System.currentTimeMillis());
                            ZipUtils.extractSingleFile(info.localPath, modelDir.getAbsolutePath(), key);
                            temp.delete();

                            boolean suc = tryLoadModel(new File(modelDir, key));
                            ModelRecord record = new ModelRecord(key, info.modelVersion, suc);

                            // latestModel.txt is written even when loading failed, so the next
                            // update request reports this version.
                            IoUtils.writeStringToFile(latestModelFile.getAbsolutePath(), record.toJson().toString());

                            // The returned record is either the one evicted from the list or the
                            // new record itself when it was not kept, and its file is deleted. For
                            // example, an invalid new record is returned, so its own extraction is
                            // removed.
                            ModelRecord remove = addModelRecord(record);
                            if (null != remove) {
                                FileMediaUtils.deleteRecursively(new File(modelDir, remove.name));
                            }

                            if (!record.valid) {
                                GopReporter.reportError(-30010, "模型加载失败: " + error.toString());
                            }

                            Log.w("GopSDK", "模型是否可用..." + record.valid + " " + error.toString());

                            // Only the asset path asks for a reload, and only after a successful
                            // load.
                            if (record.valid && load) {
                                loadModelRecords();
                            }
                        } catch (Exception e) {
                            // Any failure during extraction, loading or record writing is reported
                            // as -30010 with the exception text added.
                            try {
                                error.put("e", e.toString());
                                GopReporter.reportError(-30010, "模型加载失败: " + error.toString());
                            } catch (JSONException ignored) {
                            }
                        }
                    }

                    checking = false;
                    return;
                } while (false);

                checking = false;
            }
        };

        // Runs on a single worker thread, one install at a time, so callers return at once.
        installExecutor.execute(runnable);
    }

    static void installOnlineModel() {
        // Builds a ModelInfo from the bundled zip. Its MD5 is computed from the copy itself, so
        // installModel's check accepts whatever was copied. With a null context nothing happens
        // and checking is not touched.
        ModelApi.ModelInfo info = new ModelApi.ModelInfo();
        Context context = AppContextHolder.getContext();
        if (null != context) {
            File saved = new File(modelDir, "model_online.zip");
            copyAssetModel(context, saved.getAbsolutePath());
            info.localPath = saved.getAbsolutePath();

            if (ChallengeReporter.modelUpdateEnabled) {
                // The record takes the engine's model version only when updates are enabled;
                // otherwise it is 0.
                info.modelVersion = GopApiService.getModelVersion();
            } else {
                info.modelVersion = 0;
            }

            info.modelUrl = info.localPath;
            info.modelMd5 = FileMediaUtils.computeMd5(new File(info.localPath));
            info.hasUpdate = true;

            // Setting checking here makes a concurrent checkModelUpdate return early until this
            // install finishes.
            checking = true;
            installModel(info, true);
        }
    }

    private static void loadModelRecords() {
        File tem = new File(modelDir, "infos.txt");
        String recordsJson = IoUtils.readFileToString(tem.getAbsolutePath());
        // Text that is not a JSON array gives an empty list, and a malformed entry stops parsing
        // but keeps the entries already read.
        modelRecords = ModelRecord.parseRecords(recordsJson);
        Collections.sort(modelRecords);
    }

    /**
     * Only the first two records are considered. With records sorted by descending version, the
     * first valid one of those is returned.
     */
    public static ModelRecord getValidRecord() {
        if (modelRecords.size() > 0) {
            if (modelRecords.get(0).valid) {
                return modelRecords.get(0);
            }

            if (modelRecords.size() > 1 && modelRecords.get(1).valid) {
                return modelRecords.get(1);
            }
        }

        return null;
    }

    /**
     * Invalid records are rejected and returned. Below two entries, a record is appended. From two
     * entries up, it replaces the second record when both top records are valid, or the invalid
     * one of the pair when only one is, and only if the new version is higher. Two invalid top
     * records take nothing. Example: [v5, v3] plus v4 gives [v5, v4] and returns v3, while plus v2
     * it returns v2.
     */
    public static ModelRecord addModelRecord(ModelRecord record) {
        if (!record.valid) {
            return record;
        }

        ModelRecord removed = null;
        do {
            if (modelRecords.size() >= 2) {
                if (modelRecords.get(0).valid && modelRecords.get(1).valid) {
                    if (modelRecords.get(1).version < record.version) {
                        removed = modelRecords.remove(1);
                        modelRecords.add(record);
                        break;
                    }
                } else if (!modelRecords.get(0).valid && modelRecords.get(1).valid) {
                    if (modelRecords.get(0).version < record.version) {
                        removed = modelRecords.remove(0);
                        modelRecords.add(record);
                        break;
                    }
                } else if (modelRecords.get(0).valid && !modelRecords.get(1).valid) {
                    if (modelRecords.get(1).version < record.version) {
                        removed = modelRecords.remove(1);
                        modelRecords.add(record);
                        break;
                    }
                }
            } else {
                modelRecords.add(record);
            }

        } while (false);

        Collections.sort(modelRecords);

        // Written only when non-empty, since serializeRecords returns null for an empty list.
        if (modelRecords.size() > 0) {
            File tem = new File(modelDir, "infos.txt");
            String recordsJson = ModelRecord.serializeRecords(modelRecords);
            IoUtils.writeStringToFile(tem.getAbsolutePath(), recordsJson);
        }

        // ModelRecord does not override equals, so contains checks whether this exact object was
        // kept.
        return (modelRecords.contains(record) ? removed : record);
    }


    /**
     * A model file name in the models directory, its version, and whether the engine accepted it.
     */
    static class ModelRecord implements Comparable<ModelRecord> {
        private int version;
        private boolean valid;
        private String name;

        public ModelRecord(String name, int version, boolean valid) {
            this.name = name;
            this.version = version;
            this.valid = valid;
        }

        static ModelRecord parseRecord(JSONObject jsonObject) throws JSONException {
            String name = jsonObject.optString("name", "");
            // version and valid are required and throw when missing; name defaults to "".
            int version = jsonObject.getInt("version");
            boolean valid = jsonObject.getBoolean("valid");
            return new ModelRecord(name, version, valid);
        }

        static List<ModelRecord> parseRecords(String recordsJson) {
            List<ModelRecord> records = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(recordsJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    records.add(parseRecord(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException ignored) {
            }

            return records;
        }

        static String serializeRecords(List<ModelRecord> records) {
            String result = null;
            if (records.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < records.size(); i++) {
                    jsonArray.put(records.get(i).toJson());
                }

                result = jsonArray.toString();
            }

            return result;
        }

        @Override
        public int compareTo(ModelRecord o) {
            // Arguments are swapped, so sorting gives descending versions: [3, 5] becomes [5, 3].
            return Integer.compare(o.version, version);
        }

        JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put("name", this.name);
                result.put("version", this.version);
                result.put("valid", this.valid);
            } catch (JSONException ignored) {
            }

            return result;
        }
    }
}
