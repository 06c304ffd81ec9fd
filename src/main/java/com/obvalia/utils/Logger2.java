package com.obvalia.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 对android.util.Log进行扩展
 */

public class Logger2 {
    /**
     * Read once at class load. When false, no message is built, printed or written.
     */
    public static final boolean debugEnabled = AppConfig.debug;
    public static   SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    /**
     * Computed once per process, so every entry from one run goes into one file.
     */
    public static   String           fileSuffix = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(System.currentTimeMillis());

    /**
     * Each entry is prefixed by a newline and a timestamp. Any failure, including unmounted
     * storage, is swallowed and nothing is written.
     */
    public static synchronized void writeToFile(String message) {
        try {
            String line = "[" + timeFormat.format(System.currentTimeMillis()) + "]:" + message;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File logDir = new File("/sdcard/capture/logs/");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                FileOutputStream outputStream = new FileOutputStream("/sdcard/capture/logs/" + fileSuffix, true);
                try {
                    OutputStreamWriter osw = new OutputStreamWriter(outputStream);
                    osw.append("\n");
                    osw.append(line);
                    osw.flush();
                } finally {
                    outputStream.close();
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Result looks like "tag:Caller.method:42::message". Caller is the simple class name; nested
     * classes keep their $ suffix.
     */
    public static String buildLogMessage(String tag, String message) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // index just before the first frame that is outside this class
        int offset = -1;
        // Skips frames from getStackTrace and this class. With frames [VM, getStackTrace,
        // buildLogMessage, debug, caller], the first outside Logger2 is k=4, so offset=3. Frames
        // of the classes that forward here (FORWARDERS) are skipped the same way.
        for (int k = 2; k < stackTrace.length; k += 1) {
            if (!(stackTrace[k].getClassName()).equals(Logger2.class.getName())
                    && !FORWARDERS.contains(stackTrace[k].getClassName())) {
                offset = k - 1;
                break;
            }
        }

        int count;
        if (offset + 1 > stackTrace.length) {
            count = stackTrace.length - offset - 1;
        } else {
            // offset+1 never exceeds the trace length, so count is 1 and index ends as offset+1,
            // the first outside frame. If none is found, offset stays -1 and frame 0 is used.
            count = 1;
        }

        StackTraceElement callerFrame = null;
        while (count > 0) {
            int index = count + offset;
            if (index < stackTrace.length) {
                callerFrame = stackTrace[index];
            }
            count -= 1;
        }

        return tag +
                ":" +
                callerFrame.getClassName().substring(callerFrame.getClassName().lastIndexOf(".") + 1, callerFrame.getClassName().length()) +
                "." +
                callerFrame.getMethodName() +
                ":" +
                callerFrame.getLineNumber() +
                "::" + message;
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            String text = buildLogMessage(tag, message);
            Log.d(tag, text);
            writeToFile(text);
        }
    }

    public static void error(String tag, String message) {
        if (debugEnabled) {
            String text = buildLogMessage(tag, message);
            Log.e(tag, text);
            writeToFile(text);
        }
    }

    public static void info(String tag, String message) {
        if (debugEnabled) {
            String text = buildLogMessage(tag, message);
            Log.i(tag, text);
            writeToFile(text);
        }
    }

    /**
     * Tag of the one-argument methods below. Their messages still name the calling class and line
     * through buildLogMessage.
     */
    public static final String TAG = "Logger2";
    /**
     * Classes whose methods only forward to Logger2; buildLogMessage names their caller instead.
     */
    private static final java.util.Set<String> FORWARDERS = new java.util.HashSet<>(java.util.Arrays.asList(
            Logger.class.getName(), LogUtil.class.getName(), LogUtils.class.getName()));
    /**
     * Switch of the one-argument methods and isDebug/isEnabled. Starts as debugEnabled and can be
     * changed at runtime with setDebugMode.
     */
    private static volatile boolean debugMode = debugEnabled;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isEnabled() {
        return debugMode;
    }

    /**
     * Builds, prints and writes one entry at the given priority when debugMode is on.
     */
    private static void print(int priority, String message) {
        if (debugMode) {
            String text = buildLogMessage(TAG, message);
            Log.println(priority, TAG, text);
            writeToFile(text);
        }
    }

    public static void log(String message) {
        print(Log.DEBUG, message);
    }

    public static void logMessage(String message) {
        print(Log.DEBUG, message);
    }

    public static void d(String message) {
        print(Log.DEBUG, message);
    }

    public static void debug(String message) {
        print(Log.DEBUG, message);
    }

    public static void trace(String message) {
        print(Log.VERBOSE, message);
    }

    public static void info(String message) {
        print(Log.INFO, message);
    }

    public static void warn(String message) {
        print(Log.WARN, message);
    }

    public static void error(String message) {
        print(Log.ERROR, message);
    }

    public static void e(String message) {
        print(Log.ERROR, message);
    }

    public static void logError(String message) {
        print(Log.ERROR, message);
    }

    /**
     * For states the code does not expect to reach: logged at error level.
     */
    public static void reportError(String message) {
        print(Log.ERROR, message);
    }

    public static void a(String message) {
        print(Log.ASSERT, message);
    }
}
