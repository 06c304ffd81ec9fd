/*
 * Lazily created singleton that hands each player state from PlaylistPlayer.onStatusChanged to a
 * single ProgressListener, and does nothing while none is set.
 */
package com.obvalia.daltenix.playlist.controller;

public class ProgressNotifier {
    public static ProgressNotifier getInstance() {
        if(instance == null) {
            // Locks on PlaylistPlayer's class object, the same lock PlaylistPlayer.getInstance
            // uses.
            synchronized(PlaylistPlayer.class) {
                if(instance == null) {
                    instance = new ProgressNotifier();
                }
            }
        }

        return instance;
    }

    private static ProgressNotifier instance = null;
    private ProgressListener listener;

    private ProgressNotifier() {
    }

    public void dispatchProgress(int state) {
        if(this.listener != null) {
            this.listener.onProgressUpdate(state);
        }

    }

    public interface ProgressListener {
        void onProgressUpdate(int state);
    }
}
