/*
 * Singleton event tracker reached only through INSTANCE, since the constructor is private; track
 * accepts a null event name.
 */
package h.c.a.analytics;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class Analytics {

    public static final Analytics INSTANCE = new Analytics();


    private Analytics() { }


    private static final HashMap<String, Object> extras = new HashMap<>();


    /** 打点 */
    public final void track(@Nullable String event) {
    }

}
