/*
 * Stand-in for the Lelink screen-casting SDK (com.hpplay.sdk.source), which no registry serves.
 * Only the members this app calls.
 */
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {

    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onInfo(int what, String info);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);
}
