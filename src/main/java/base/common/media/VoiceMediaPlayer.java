package base.common.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * A MediaPlayer that prepares itself: setSource sets the data source and remembers the url,
 * start() before the player is prepared starts an asynchronous prepare and plays once it is
 * ready (isPreparing tells which), and the listeners set by the caller still hear prepared and
 * error events.
 */
public class VoiceMediaPlayer extends MediaPlayer {
    private static final String TAG = "VoiceMediaPlayer";

    private String url;
    private boolean prepared;
    private boolean preparing;
    private boolean startWhenPrepared;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;

    public VoiceMediaPlayer() {
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                prepared = true;
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    VoiceMediaPlayer.super.start();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                prepared = false;
                startWhenPrepared = false;
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
    }

    /**
     * Sets the data source; the url is the uri's text. A source that cannot be set is logged, and
     * the error listener hears it when the player is started.
     */
    public void setSource(Context context, Uri uri) {
        this.url = uri == null ? null : uri.toString();
        prepared = false;
        preparing = false;
        try {
            setDataSource(context, uri);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.w(TAG, "setSource failed: " + url, e);
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isPreparing() {
        return preparing;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void start() throws IllegalStateException {
        if (prepared) {
            super.start();
            return;
        }
        startWhenPrepared = true;
        if (!preparing) {
            preparing = true;
            try {
                prepareAsync();
            } catch (IllegalStateException e) {
                preparing = false;
                startWhenPrepared = false;
                Log.w(TAG, "prepare failed: " + url, e);
                if (errorListener != null) {
                    errorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (prepared) {
            super.pause();
        } else {
            startWhenPrepared = false;
        }
    }

    @Override
    public void reset() {
        prepared = false;
        preparing = false;
        startWhenPrepared = false;
        super.reset();
    }

    @Override
    public void release() {
        prepared = false;
        preparing = false;
        startWhenPrepared = false;
        super.release();
    }
}
