/*
 * Offers one app-wide entry point to casting by binding to DlnaService and calling its binder.
 * connect() first binds, and when the binder arrives it calls connect() again to register itself
 * as the state listener. Controller notifications are posted to the main thread and fanned out to
 * registered listeners; if none are left and nothing is playing, the manager disconnects and drops
 * the binder. While unbound, the binder-based methods do nothing and the getters return null or
 * false.
 */
package com.alvevel.reading.productaudioplay.image;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obvalia.utils.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DlnaManager implements DlnaController.StateListener, ServiceConnection {
    private DlnaService.DlnaBinder service;
    /**
     * Copy-on-write lets the main-thread dispatch loop iterate while listeners add or remove
     * themselves during a callback.
     */
    private List<DlnaController.StateListener> listeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DlnaManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DlnaManager() {

    }

    /**
     * Listeners always run on the main thread; a notification that arrives after unbinding is
     * dropped because service is null by then.
     */
    private void dispatchStateChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == service) {
                    return;
                }
                for (DlnaController.StateListener listener : listeners) {
                    listener.onStateChanged();
                }

                // Nobody is listening and nothing is playing: release the service
                if (listeners.size() == 0 && !service.getState().isPlaying()) {
                    disconnect();
                }
            }
        });
    }

    @Override
    public void onStateChanged() {
        dispatchStateChanged();
    }

    /**
     * After unbinding, service is null, so every call is a no-op until connect() binds again.
     */
    public void disconnect() {
        if (null != service) {
            service.stop();
            service.search();
            unbindService2();
        }
    }

    private void unbindService2() {
        AppContext.getContext().unbindService(this);
        service = null;
    }

    public RendererState getState() {
        return null == service ? null : service.getState();
    }

    public boolean isPlaying() {
        if (null == service) {
            return false;
        }
        return service.getState().isPlaying();
    }

    public void castUrl(String device, String url) {
        if (null != service) {
            service.play(device, url);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder is assumed to be a DlnaBinder; connect() then takes its first branch.
        service = (DlnaService.DlnaBinder) binder;
        if (null != service) {
            connect();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Duplicates are skipped by equals, so adding the same listener twice registers it once.
     */
    public void addListener(DlnaController.StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DlnaController.StateListener listener) {
        listeners.remove(listener);
    }

    public void refreshDevices() {
        if (null != service) {
            service.pause();
        }
    }

    /**
     * With no binder yet, this only requests a bind; the listener registration and binder calls
     * happen in the second call made from onServiceConnected.
     */
    public void connect() {
        if (null != service) {
            service.setStateListener(this);
            service.resume();
            service.pause();
        } else {
            Context context = AppContext.getContext();
            Intent intent = new Intent(context, DlnaService.class);
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopServer() {
        if (null != service) {
            service.stop();
        }
    }

    /**
     * Created on first getInstance() through class initialization, which the JVM makes
     * thread-safe.
     */
    private static class InstanceHolder {
        private static final DlnaManager INSTANCE = new DlnaManager();
    }
}
