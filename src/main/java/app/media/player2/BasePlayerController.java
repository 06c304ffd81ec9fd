/*
 * Exposes playback control and position queries for a player. Every method fetches getVideoProxy()
 * on each call and forwards the call to it, and getDuration also fulfils DurationProvider.
 */
package app.media.player2;

import app.media.player.DurationProvider;

public abstract class BasePlayerController extends PlayerLogListener implements DurationProvider {

    public int getCurrentPosition() {
        return getVideoProxy().getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return getVideoProxy().getDuration();
    }

    public boolean isPlaying() {
        return getVideoProxy().isPlaying();
    }

    public void pausePlayback() {
        getVideoProxy().pause();
    }

    public void seekTo(int position) {
        getVideoProxy().seekTo(position);
    }

    public void startPlayback() {
        getVideoProxy().play();
    }

}
