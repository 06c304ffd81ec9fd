/*
 * Runs callbacks on either a single background HandlerThread created when the class loads or on
 * the main thread. Posts to each thread run in the order they were queued, and null runnables are
 * ignored.
 */
package com.obvalia.gop.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Utility class for scheduling tasks on threads
 */
public class AudioThreads {

    private static Handler audioHandler;
    private static Handler mainHandler;

    static {
        // The thread is started before getLooper is called so that its looper exists, and the
        // shown code never quits it.
        HandlerThread audioThread = new HandlerThread("audio io thread");
        audioThread.start();
        audioHandler = new Handler(audioThread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void postOnAudioThread(Runnable runnable) {
        if (null != runnable) {
            audioHandler.post(runnable);
        }
    }

    public static void postOnMainThread(Runnable runnable) {
        if (null != runnable) {
            mainHandler.post(runnable);
        }
    }
}
