package boot.hook;

import android.content.Context;

/**
 * Holds the context the application was attached with, from attachBaseContext on, before the
 * application's onCreate has run.
 */
public final class ContextHook {

    private static Context baseContext;

    private ContextHook() {
    }

    public static void attach(Context base) {
        baseContext = base;
    }
}
