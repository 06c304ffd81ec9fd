/*
 * Caches the Application from AppHolder.INSTANCE once, when this class is first initialized, and
 * returns that same instance on every later call.
 */
package app.core2;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

public final class AppContextHolder {

    @NotNull
    private static final Application appInstance = AppHolder.INSTANCE.getApp();

    @NotNull
    public static Application getApplication() {
        return appInstance;
    }
}
