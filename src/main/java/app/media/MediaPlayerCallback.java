/*
 * Callback that receives a MediaPlayer once it is prepared.
 */
package app.media;

import android.media.MediaPlayer;

/**
 * 播放器的prepared回调
 */
public interface MediaPlayerCallback {

    void onPrepared(MediaPlayer mediaPlayer);
}
