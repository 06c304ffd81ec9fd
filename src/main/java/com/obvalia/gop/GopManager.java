/*
 * Exposes the engine as static calls around one shared session object: init prepares directories,
 * the log path, the language and the model store, after which evaluateAudio and startRecording
 * each check that a model is valid before handing work to a VideoManager session. Errors raised
 * before a session starts go to the caller's EvalListener and to GopReporter. Methods that read or
 * replace the session are synchronized on the class, and cancelRecording, stopRecording and
 * release end the session and drop it. init should run first, because ModelManager's record list,
 * used by getLatestModelVersion and ensureModelReady, is only created there.
 */
package com.obvalia.gop;

import android.Manifest;
import android.text.TextUtils;

import com.obvalia.gop.util.AppContextHolder;
import com.obvalia.gop.util.FileMediaUtils;
import com.obvalia.gop.util.JsonCache;
import com.obvalia.gop.util.StorageInfo;

import java.io.File;

import org.json.JSONObject;

public class GopManager {

    // 当前的录音/评测会话
    private static VideoManager instance;

    // 释放语音识别引擎与录音资源
    public static synchronized void release() {
        if (null != instance) {
            // Uses the same finish(true) call as cancelRecording, then clears the reference so the
            // next call builds a new session.
            instance.finish(true);
            instance = null;
        }

    }

    // 检查模型是否可用，不可用时尝试加载本地模型或更新模型
    public static boolean ensureModelReady() {
        // A valid engine model short-circuits everything. Otherwise the best record on disk is
        // loaded synchronously.
        if (GopApiService.checkValid()) {
            return true;
        }

        boolean suc = ModelManager.loadLatestModel();
        // The asset fallback and the server update check both run asynchronously, so this call
        // still returns false even if one of them later installs a working model.
        if (!suc) {
            ModelManager.checkAssetFallback();

            if (!ChallengeReporter.debugMode) {
                ModelManager.checkModelUpdate();
            }
        }

        return suc;
    }

    public static int getAudioStatus(String localPath) {
        return FileMediaUtils.getVideoDuration(localPath);
    }

    public static int getLatestModelVersion() {
        return ModelManager.getLatestVersion();
    }

    public static JSONObject parseJson(String resultJson) {
        return JsonCache.getJson(resultJson);
    }

    // 获取语音识别引擎版本号
    public static int getSdkVersion() {
        return GopApiService.getVersion();
    }

    // 语音识别引擎初始化
    public static void init(String apiPath, String contentPath, Language language) {
        // Empty paths are skipped. Missing directories are created with their parents.
        if (!TextUtils.isEmpty(apiPath)) {
            File dir = new File(apiPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        if (!TextUtils.isEmpty(contentPath)) {
            File dir = new File(contentPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        // Free bytes are divided by 1024*1024 to get megabytes, so the engine log path is set only
        // above 50 MB; with 40 MB free it stays unset.
        if ((float) StorageInfo.availableStorageBytes() / (1024 * 1024) > 50) {
            GopApiService.setLogPath(apiPath);
        }

        // Both base directories are set before ModelManager.init, which may start
        // LogArchiver.uploadPendingLogs; that call does nothing while LogArchiver's directory is
        // still null.
        VideoManager.setBaseDir(contentPath);
        LogArchiver.setBaseDir(apiPath);

        // A null language falls back to EN.
        if (null != language) {
            setLanguage(language);
        } else {
            setLanguage(Language.EN);
        }

        // Creates the models directory under contentPath and loads its records. Outside debug
        // mode, it also starts the update check and the log upload.
        ModelManager.init(contentPath);
    }

    // 评测给定的音频数据，参数为0时使用默认值180、2、3
    public static synchronized void evaluateAudio(String evalContent, float limitRecordTime, float minRecDur, float maxRecDur, byte[] audioData, EvalListener evalListener) {
        // A zero argument selects the default and any other value passes through unchanged. For
        // example (0, 5, 0) becomes max 180, min 5, append 3.
        float maxRecDur_ = 180;
        if (limitRecordTime != 0) {
            maxRecDur_ = limitRecordTime;
        }

        float minRecDur_ = 2;
        if (minRecDur != 0) {
            minRecDur_ = minRecDur;
        }

        float maxRecDur__ = 3;
        if (maxRecDur != 0) {
            maxRecDur__ = maxRecDur;
        }

        // Without a valid model, the listener gets -30001, the error is reported, and no session
        // is created.
        if (!GopApiService.checkValid()) {
            evalListener.onError(-30001, "无模型可用");
            GopReporter.reportError(-30001, "无模型可用");
            return;
        }

        // A session that has not finished is reused, so consecutive evaluations share one
        // VideoManager.
        if (null == instance || instance.isFinished()) {
            instance = new VideoManager();
        }

        instance.evaluate(evalContent, maxRecDur_, minRecDur_, maxRecDur__, audioData, evalListener);
    }

    public static void reportAudioEvaluation(String result, String serverPath) {
        try {
            // If the result text does not parse, nothing is sent. Any exception while adding
            // fields or reporting is swallowed.
            JSONObject data = parseJson(result);
            if (null != data) {
                data.put("audio_url", serverPath);
                data.put("audio_local_path", result);
                data.put("platform", "android");
                data.put("sdk_version", getSdkVersion());
                data.put("model_version", getLatestModelVersion());
                GopReporter.reportParam(data.toString());
            }
        } catch (Exception e) {

        }
    }

    // 设置评测语种（中文/英文）
    public static void setLanguage(Language language) {
        // Only EN and ZH exist; a null argument matches neither branch and leaves the engine's
        // language unchanged.
        if (Language.EN == language) {
            GopApiService.setLanguageEnv("en");
        } else if (Language.ZH == language) {
            GopApiService.setLanguageEnv("zh");
        }
    }

    //启动录音与识别
    public static synchronized void startRecording(String content, float timeOfRecording, float timeOfRecognition, float timeOfAppending, float recDurForHint, EvalListener evalListener) {
        // A second start during recording reports -30004 and leaves the running session untouched.
        if (null != instance && instance.isRecording()) {
            evalListener.onError(-30004, "正在录音中，重复调用");
            return;
        }

        float maxRecDur_ = 180;
        if (timeOfRecording != 0) {
            maxRecDur_ = timeOfRecording;
        }

        float minRecDur_ = 2;
        if (timeOfRecognition != 0) {
            minRecDur_ = timeOfRecognition;
        }

        float maxRecDur__ = 3;
        if (timeOfAppending != 0) {
            maxRecDur__ = timeOfAppending;
        }

        if (!GopApiService.checkValid()) {
            evalListener.onError(-30001, "无模型可用");
            GopReporter.reportError(-30001, "无模型可用");
            return;
        }

        // A check result of -1 is treated as the microphone being denied, and that error is
        // reported like a missing model.
        if (FileMediaUtils.checkPermission(AppContextHolder.getContext(), Manifest.permission.RECORD_AUDIO) == -1) {
            evalListener.onError(-30003, "麦克风未授权");
            GopReporter.reportError(-30003, "麦克风未授权");
            return;
        }

        // Each start builds a fresh session object and replaces whatever was held before.
        instance = new VideoManager();
        instance.record(content, maxRecDur_, minRecDur_, maxRecDur__, recDurForHint, evalListener);
    }


    // 启动录音与识别，提示时长为0
    public static synchronized void startRecordingDefault(String content, float timeOfRecording, float timeOfRecognition, float timeOfAppending, EvalListener evalListener) {
        // Passes 0 as the hint duration.
        startRecording(content, timeOfRecording, timeOfRecognition, timeOfAppending, 0, evalListener);
    }

    // 模型是否可用
    public static boolean checkValid() {
        return GopApiService.checkValid();
    }

    // 取消录音，不回调结果
    public static synchronized void cancelRecording() {
        if (null != instance) {
            instance.finish(true);
            instance = null;
        }
    }

    // 结束录音回调结果
    public static synchronized void stopRecording() {
        if (null != instance) {
            // finish(false), unlike cancelRecording's finish(true), is the path the comment above
            // describes as returning a result.
            instance.finish(false);
            instance = null;
        }

    }

}
