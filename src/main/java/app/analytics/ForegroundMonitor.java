package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core2.AppHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the activities' lifecycle: which activity is on top (the last one resumed) and when the
 * app goes to foreground (first activity started) and to background (last activity stopped).
 * It registers itself with the application the first time getInstance() finds one; activities
 * started before that are not counted, so the first background event comes only after an
 * activity has started since.
 */
public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> topActivity;
    private int startedCount;
    private boolean registered;

    private ForegroundMonitor() {
    }

    public static ForegroundMonitor getInstance() {
        INSTANCE.ensureRegistered();
        return INSTANCE;
    }

    private synchronized void ensureRegistered() {
        if (registered) {
            return;
        }
        Application application;
        try {
            application = AppHolder.INSTANCE.getApp();
        } catch (RuntimeException e) {
            // Not assigned yet; tried again on the next getInstance().
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        registered = true;
    }

    /**
     * Listeners stay for the life of the process; each is told of every later change.
     */
    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The last resumed activity, or null when none has resumed since the monitor registered or it
     * was destroyed.
     */
    public Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }

    /**
     * True while no activity counted by the monitor is started (also before the first one starts).
     */
    public boolean isAppInBackground() {
        return startedCount == 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount == 0) {
            // Started before the monitor registered.
            return;
        }
        startedCount--;
        if (startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
