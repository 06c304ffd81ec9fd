/*
 * Stand-in for the Honor ID sign-in SDK (its obfuscated names, as the login code calls them),
 * which no registry serves: the sign-in entry: a(activity, options).a() is the sign-in Intent,
 * b(resultCode, data) reads its result. Honor sign-in is not available here.
 */
package h.g.a.c.a;

import android.app.Activity;
import android.content.Intent;

public class a {
    /** Status code of the answer: the sign-in service is not available. */
    private static final int NOT_AVAILABLE = -1;

    private a() {
    }

    public static a a(Activity activity, h.g.a.c.a.c.b_2 options) {
        return new a();
    }

    /**
     * No sign-in screen can be started: null.
     */
    public Intent a() {
        return null;
    }

    /**
     * Every result is a failure: the sign-in is not available.
     */
    public static h.g.a.d.b_2<h.g.a.c.a.d.a> b(int resultCode, Intent data) {
        return new h.g.a.d.b_2<>(null, new h.g.a.a.a(NOT_AVAILABLE, "Honor ID sign-in is not available"));
    }
}
