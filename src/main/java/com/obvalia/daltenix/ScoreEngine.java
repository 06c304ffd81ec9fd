/*
 * Singleton wrapper around the native GopManager scoring engine. Loading the class loads the "gop"
 * library. setLanguage initialises GopManager with log and audio folders under local storage, on
 * the first call and again whenever the language changes. scoreAudio scores supplied audio bytes
 * and passes every callback through unchanged. scoreText starts a default recording, drops partial
 * word results, and returns the final ScoreResult as Gson JSON together with its audio status.
 * stop ends recording and release frees the engine.
 */
package com.obvalia.daltenix;

import com.google.gson.Gson;
import com.obvalia.gop.EvalListener;
import com.obvalia.gop.GopManager;
import com.obvalia.gop.Language;
import com.obvalia.gop.ScoreResult;
import com.obvalia.gop.WordScore;
import com.obvalia.utils.StorageManager;

import java.io.File;

/**
 * 绘本评分
 * */
public class ScoreEngine {

    private static class InstanceHolder {
        private static final ScoreEngine INSTANCE = new ScoreEngine();
    }

    public static ScoreEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String LIB_GOP_SO = "gop";

    static {
        // The static block runs once at class load, so the native library is in place before any
        // instance method of this class runs.
        System.loadLibrary(LIB_GOP_SO);
    }

    /**
     * True once GopManager has been initialised for the current language; setLanguage clears it on
     * a language switch.
     */
    private boolean started = false;
    private Gson gson = new Gson();
    private Language language;

    private ScoreEngine() {
    }

    public void release() {
        GopManager.release();
    }

    public boolean isReady() {
        return GopManager.ensureModelReady();
    }

    public void useEnglish() {
        setLanguage(Language.EN);
    }

    public void setLanguage(Language lan) {
        // The first call only records the language. Switching to a different one clears started so
        // GopManager is initialised again. Repeating the same language does nothing after the
        // first init.
        if (language == null) {
            language = lan;

        } else if (language != lan) {
            started = false;
            language = lan;

        }

        if (!started) {
            started = true;
            StorageManager storage = StorageManager.getInstance();
            String logDir = new File(storage.getLocalRoot(), "local_score_log").getAbsolutePath();
            String dir = new File(storage.getLocalRoot(), "local_audio").getAbsolutePath();
            GopManager.init(logDir, dir, language);
        }
    }

    public void scoreAudio(String refText, float sct, float stt, float siv, byte[] audioData, final EvalListener listener) {
        GopManager.evaluateAudio(refText, sct, stt, siv, audioData, new EvalListener() {
            @Override
            public void onPartialResult(WordScore word) {
                listener.onPartialResult(word);
            }

            @Override
            public void onFinalScore(String uuid, ScoreResult result) {
                listener.onFinalScore(uuid, result);
            }

            @Override
            public void onError(int errorId, String message) {
                listener.onError(errorId, message);
            }
        });
    }

    public void scoreText(String refText, float sct, float stt, float siv, final ScoreCallback callback) {
        GopManager.startRecordingDefault(refText, sct, stt, siv, new EvalListener() {
            @Override
            public void onPartialResult(WordScore word) {

            }

            @Override
            public void onFinalScore(String uuid, ScoreResult result) {
                // The result is serialised with the shared Gson instance, and the uuid is then
                // used to look up the audio status passed as record.
                String json = gson.toJson(result);
                int audioRecord = GopManager.getAudioStatus(uuid);
                callback.onResult(uuid, json, audioRecord);
            }

            @Override
            public void onError(int errorId, String message) {
                callback.onError(errorId, message);
            }
        });
    }

    public void stop() {
        GopManager.stopRecording();
    }

    public interface ScoreCallback {
        public void onResult(String uuid, String json, int record);
        public void onError(int errorId, String message);
    }
}
