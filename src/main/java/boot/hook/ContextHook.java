package boot.hook;

import android.content.Context;

/**
 * Told of the application's base context as soon as it is attached (ApplicationLike). Nothing in
 * the tree says what the hook does with it beyond that; it keeps the context for later readers.
 */
public final class ContextHook {

    private static volatile Context baseContext;

    private ContextHook() {
    }

    public static void attach(Context base) {
        baseContext = base;
    }
}
