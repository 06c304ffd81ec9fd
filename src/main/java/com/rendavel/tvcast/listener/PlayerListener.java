package com.rendavel.tvcast.listener;

/**
 * Playback events of the cast device, passed on by TvCastEngine.
 */
public interface PlayerListener {
    void onStart();

    /**
     * Progress of the cast media, both in seconds as the device reports them.
     */
    void onPositionUpdate(long duration, long position);

    void onCompletion();

    void onPause();

    void onLoading();

    void onVolumeChanged(float value);

    void onInfo(int what, int extra);

    void onStop();

    void onError(int what, int extra);

    void onSeekComplete(int position);
}
