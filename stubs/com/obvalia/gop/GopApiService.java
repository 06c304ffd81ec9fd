package com.obvalia.gop;

/**
 * Stand-in for the native speech-scoring engine (libgop), which no registry serves: it binds no
 * native library and reports no engine as available. checkValid() is always false, so GopManager
 * answers every request with its "no model" error (-30001) and no session is ever started.
 */
public class GopApiService {

    private static String languageEnv = "en";

    private GopApiService() {
    }

    /** No model is ever loaded. */
    public static boolean checkValid() {
        return false;
    }

    /** No model file passes the check. */
    public static boolean checkModel(String modelPath) {
        return false;
    }

    /** Loads nothing and reports failure. */
    public static boolean loadModel(String modelPath) {
        return false;
    }

    /** Engine version 0: no engine. */
    public static int getVersion() {
        return 0;
    }

    /** Model version 0: no model. */
    public static int getModelVersion() {
        return 0;
    }

    public static void setLanguageEnv(String language) {
        languageEnv = language;
    }

    public static String getLanguageEnv() {
        return languageEnv;
    }

    /** The engine writes no logs. */
    public static void setLogPath(String path) {
    }

    /** Opens no scoring session; returns false. */
    public static boolean startSession(String refText, float maxRecDur, float minRecDur, float maxSilDur) {
        return false;
    }

    /** Takes no audio; returns no partial result. */
    public static String feedAudio(byte[] data, int length) {
        return null;
    }

    /** Returns no result. */
    public static String endSession() {
        return null;
    }

    /** Nothing to cancel. */
    public static void cancelSession() {
    }
}
