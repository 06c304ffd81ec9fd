package com.obvalia.utils;

import android.app.Application;
import android.content.Context;

import com.obvalia.utils.device.ChannelInfo;

import java.lang.reflect.Method;

/**
 * Process-wide access to the application context. init() is called once at startup; before
 * that, the application the framework has already created is used.
 */
public class AppContext {
    private static volatile Context context;

    private AppContext() {
    }

    /**
     * Keeps the application, then lets ChannelInfo take up the scene type configured before
     * this call.
     */
    public static void init(Application application) {
        context = application;
        ChannelInfo.init(application);
    }

    /**
     * The Application, as a Context.
     */
    public static Context getContext() {
        Context current = context;
        if (current == null) {
            current = currentApplication();
            if (current != null) {
                context = current;
            }
        }
        return current;
    }

    public static Context get() {
        return getContext();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static Context getInitApp() {
        return getContext();
    }

    /**
     * The application of this process as the framework holds it (ActivityThread), or null.
     */
    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Application) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
