/*
 * A process-wide singleton that binds to DlnaService, forwards calls to its binder, and relays
 * device changes to registered listeners on the main thread. The first bind only starts binding;
 * onServiceConnected calls bind again, which registers this object as the service's listener, then
 * starts the controller and searches. While the binder is null, every forwarding call does
 * nothing. After each relayed update, if no listener remains and nothing is casting, it stops
 * playback, shuts the controller down and unbinds.
 */
package com.alvevel.cartoon.video.ui.image;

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

public class DlnaManager implements DlnaController.DevicesListener, ServiceConnection {
    private DlnaService.DlnaBinder binder;

    /**
     * Copy-on-write, so listeners can add or remove themselves while dispatchUpdate iterates over
     * the list.
     */
    private List<DlnaController.DevicesListener> listeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the JVM creates the instance when getInstance first loads this class, and
     * class loading makes it a single instance.
     */
    private static class Holder {
        private static final DlnaManager INSTANCE = new DlnaManager();
    }

    private DlnaManager() {
    }

    public static DlnaManager getInstance() {
        return Holder.INSTANCE;
    }

    private void dispatchUpdate() {
        // Controller callbacks arrive on its worker thread; posting runs the listeners on the main
        // thread, where views can be touched.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (binder == null) {
                    return;
                }
                for (DlnaController.DevicesListener listener : listeners) {
                    listener.onDevicesChanged();
                }
                // Nobody is watching and nothing is casting: release the service
                if (listeners.size() == 0 && !binder.getState().isCasting()) {
                    DlnaManager.this.release();
                }
            }
        });
    }

    /**
     * Clearing binder turns later forwarding calls into no-ops until bind connects again.
     */
    private void unbind() {
        AppContext.getContext().unbindService(this);
        binder = null;
    }

    @Override
    public void onDevicesChanged() {
        dispatchUpdate();
    }

    /**
     * Stop is queued before shutdown, so the controller's worker sends the Stop action before the
     * control point stops.
     */
    public void release() {
        if (binder != null) {
            binder.stopPlayback();
            binder.shutdown();
            unbind();
        }
    }

    public DlnaState getState() {
        // Returns null until the service is connected, so every caller has to check for null.
        return binder == null ? null: binder.getState();
    }

    public boolean isCasting() {
        return binder != null && binder.getState().isCasting();
    }

    public void cast(String name, String url) {
        if (binder != null) {
            binder.cast(name, url);
        }
    }

    /**
     * Duplicates are ignored, so a listener is called only once per update.
     */
    public void addListener(DlnaController.DevicesListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(DlnaController.DevicesListener listener) {
        listeners.remove(listener);
    }

    public void search() {
        if (binder != null) {
            binder.refresh();
        }
    }

    public void bind() {
        if (binder != null) {
            binder.setListener(this);
            binder.start();
            binder.refresh();
        } else {
            Context context = AppContext.getContext();
            context.bindService(new Intent(context, DlnaService.class), this, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopPlayback() {
        if (binder != null) {
            binder.stopPlayback();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        binder = ((DlnaService.DlnaBinder) iBinder);
        if (binder != null) {
            bind();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
