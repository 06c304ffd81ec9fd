package com.alvevel.reading.hotfix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.analytics.ForegroundMonitor;

/**
 * Helpers for applying a hot-fix patch.
 */
public final class HotfixUtils {

    private HotfixUtils() {
    }

    /**
     * Waits for a moment when restarting the app does not interrupt the user: the screen going off
     * or the app going to the background, whichever comes first. The listener is called once, on
     * the main thread.
     */
    public static class RestartWaiter {

        public interface OnReadyListener {
            void onReady();
        }

        private final Context context;
        private final OnReadyListener listener;
        private boolean ready;

        private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    onReady();
                }
            }
        };

        public RestartWaiter(Context context, OnReadyListener listener) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.listener = listener;
            this.context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.Listener() {
                @Override
                public void onForeground() {
                }

                @Override
                public void onBackground() {
                    onReady();
                }
            });
        }

        private void onReady() {
            if (ready) {
                return;
            }
            ready = true;
            try {
                context.unregisterReceiver(screenOffReceiver);
            } catch (IllegalArgumentException e) {
                // Already unregistered.
            }
            if (listener != null) {
                listener.onReady();
            }
        }
    }
}
