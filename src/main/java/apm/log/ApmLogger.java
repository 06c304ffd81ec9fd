/*
 * Holds a static initialized flag that a config builder's init() checks. init() writes a debug log
 * line only when that flag is already true. The event, warning and error methods have empty
 * bodies.
 */
package apm.log;

import android.app.Application;
import android.util.Log;

public class ApmLogger {
    private static final String TAG = "AppLog";

    static boolean initialized = false;

    static void logInitStatus(ApmConfigBuilder config) {
        if(initialized) Log.d(TAG, "apm has init");
    }

    public static void logEvent(String name, String key, String value) {
    }

    public static void logWarning(String warningStr) {
    }

    public static void logError(String errorStr) {
    }

    public static final class ApmConfigBuilder {
        private String appKey;
        /**
         * Only the key is kept. The application argument is accepted but not stored.
         */
        public ApmConfigBuilder(String key, Application application) {
            appKey = key;
        }

        public void init() {
            ApmLogger.logInitStatus(this);
        }

        /**
         * Returns the same builder so calls can be chained. The enabled flag is not recorded.
         */
        public ApmConfigBuilder setDebug(boolean enabled) {
            return this;
        }
    }
}
