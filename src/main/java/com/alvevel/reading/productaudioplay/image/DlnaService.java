/*
 * Foreground service that holds a DLNA casting controller and exposes it to bound clients through
 * DlnaBinder. Controller state changes are passed to the current binder, which clears the playing
 * flag and forwards the event to a listener that a client can set.
 */
package com.alvevel.reading.productaudioplay.image;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.notify.NotificationHelper;

public class DlnaService extends Service {
    /**
     * volatile, so writes from binder calls and from the controller callback are visible across
     * threads.
     */
    private volatile boolean playing;
    /**
     * Created along with the service. Until the first onBind, binder is null and state changes
     * from the controller are dropped.
     */
    private DlnaController controller = new DlnaController(new DlnaController.StateListener() {
        @Override
        public void onStateChanged() {
            if (binder != null) {
                binder.onPlayStopped();
            }
        }
    });
    private DlnaBinder binder;

    private DlnaController.StateListener stateListener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder and replaces the one that the controller callback
        // forwards to.
        binder = new DlnaBinder();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification = NotificationHelper
                .createBuilder(this, false)
                .build();
        // Moves the service to the foreground in onCreate, with notification id 200.
        startForeground(200, notification);
    }

    public class DlnaBinder extends Binder {

        public void play(String uuid, String location) {
            controller.castToDevice(uuid, location);
        }

        public RendererState getState() {
            // Marks the service as playing each time the state is read, and then returns the
            // controller's state.
            playing = true;
            return controller.getPlayerState();
        }

        public void search() {
            controller.release();
        }

        public void pause() {
            controller.refreshDevices();
        }

        public void stop() {
            controller.stopCast();
        }

        public void resume() {
            controller.start();
        }

        void setStateListener(@Nullable DlnaController.StateListener stateListener) {
            DlnaService.this.stateListener = stateListener;
        }

        /**
         * Clears playing before notifying, so a listener that checks the flag sees false.
         */
        void onPlayStopped() {
            playing = false;
            if (stateListener != null) {
                stateListener.onStateChanged();
            }
        }
    }
}
