/*
 * A foreground bound service that owns one DlnaController for its lifetime and exposes it through
 * DlnaBinder. Each controller change goes through the binder to the DevicesListener set last,
 * which DlnaManager sets to itself. onCreate puts the service in the foreground with a
 * notification built by NotificationHelper.
 */
package com.alvevel.cartoon.video.ui.image;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.notify.NotificationHelper;

public class DlnaService extends Service {

    public class DlnaBinder extends Binder {

        /**
         * Queues the controller's final stop; this controller cannot be started again afterwards.
         */
        public void shutdown() {
            controller.stop();
        }

        public DlnaState getState() {
            casting = true;
            return controller.getState();
        }

        void notifyStopped() {
            casting = false;
            if (listener != null) {
                listener.onDevicesChanged();
            }
        }

        public void cast(String name, String url) {
            controller.castTo(name, url);
        }

        public void refresh() {
            controller.search();
        }

        void setListener(DlnaController.DevicesListener l) {
            DlnaService.this.listener = l;
        }

        public void start() {
            controller.start();
        }

        public void stopPlayback() {
            controller.stopPlayback();
        }
    }

    private DlnaBinder binder;
    /**
     * Created along with the service. Changes reported before onBind are dropped, because binder
     * is still null then.
     */
    private DlnaController controller = new DlnaController(new DlnaController.DevicesListener() {
        @Override
        public void onDevicesChanged() {
            if (binder != null) {
                binder.notifyStopped();
            }
        }
    });
    private volatile boolean casting;
    private DlnaController.DevicesListener listener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder object, but every binder works on the same controller.
        return binder = new DlnaBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(200, NotificationHelper
                .createBuilder(this, false)
                .build());
    }
}
