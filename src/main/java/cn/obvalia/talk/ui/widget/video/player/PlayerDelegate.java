/*
 * Forwards duration, position, play state, seeking and transport commands to the object returned
 * by getVideoProxy(), and inherits the logging listener callbacks.
 */
package cn.obvalia.talk.ui.widget.video.player;

import app.media.player.DurationProvider;

public abstract class PlayerDelegate extends PlayerListenerAdapter implements DurationProvider {
    @Override
    public int getDuration() {
        // Read from the proxy on every call; nothing is cached here.
        return getVideoProxy().getDuration();
    }

    public int getCurrentPosition() {
        return getVideoProxy().getCurrentPosition();
    }

    public boolean isPlaying() {
        return getVideoProxy().isPlaying();
    }

    public void seekTo(int position) {
        getVideoProxy().seekTo(position);
    }

    public void start() {
        getVideoProxy().play();
    }

    public void pause() {
        getVideoProxy().pause();
    }

    public void stop() {
        getVideoProxy().play();
    }
}
