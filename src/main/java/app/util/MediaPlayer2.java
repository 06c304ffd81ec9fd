package app.util;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The video player the app plays through (VideoProxy wraps one). It holds the listeners and hands
 * each event to them; a subclass drives the actual decoder and calls the dispatch methods below.
 */
public abstract class MediaPlayer2 {

    public interface PlayerStateListener {
        void onPrepared(MediaPlayer2 mp);
    }

    public interface CompletionListener {
        void onCompletion(MediaPlayer2 mp);
    }

    public interface ErrorListener {
        /**
         * Returns true when the error was handled. When no listener handles it, the completion
         * listener is called next.
         */
        boolean onError(MediaPlayer2 mp, int what, int extra);
    }

    public interface InfoListener {
        boolean onInfo(MediaPlayer2 mp, int what, int extra);
    }

    /**
     * Playback milestones after the start: the first video frame drawn (onFrame), a finished seek
     * (onSeekComplete) and the end of the stream, which comes after onCompletion of the
     * CompletionListener (onEnd). Every method has an empty default, so a listener overrides only
     * the ones it needs. onCompletion is not called by the player itself; it is there for owners
     * that pass one of these on as a completion callback.
     */
    public interface CompletionCallback {
        default void onEnd(MediaPlayer2 mp) {
        }

        default void onFrame(MediaPlayer2 mp) {
        }

        default void onSeekComplete(MediaPlayer2 mp) {
        }

        default void onCompletion(MediaPlayer2 mp) {
        }
    }

    public interface VideoSizeListener {
        /**
         * sarNum/sarDen is the pixel aspect ratio; 1/1 when the decoder reports the display size.
         */
        void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int sarNum, int sarDen);
    }

    private PlayerStateListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private CompletionCallback endListener;
    private VideoSizeListener videoSizeListener;

    public abstract void setDataSource(Context context, Uri uri) throws IOException;

    public abstract void prepare() throws IOException;

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(int millis);

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setVolume(float leftVolume, float rightVolume);

    /**
     * Muting keeps the volume last set, so unmuting brings it back.
     */
    public abstract void setMuted(boolean muted);

    public abstract void setLooping(boolean looping);

    public abstract void setDisplay(SurfaceHolder holder);

    public abstract void setSurface(Surface surface);

    public void setOnPreparedListener(PlayerStateListener listener) {
        preparedListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setEndListener(CompletionCallback listener) {
        endListener = listener;
    }

    public void setVideoSizeListener(VideoSizeListener listener) {
        videoSizeListener = listener;
    }

    protected void notifyPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    /**
     * The completion listener runs first, then the end callback.
     */
    protected void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
        if (endListener != null) {
            endListener.onEnd(this);
        }
    }

    protected boolean notifyError(int what, int extra) {
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    protected boolean notifyInfo(int what, int extra) {
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }

    protected void notifyFirstFrame() {
        if (endListener != null) {
            endListener.onFrame(this);
        }
    }

    protected void notifySeekComplete() {
        if (endListener != null) {
            endListener.onSeekComplete(this);
        }
    }

    protected void notifyVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }
}
