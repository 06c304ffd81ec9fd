/*
 * Drives one MediaPlayer and pushes playback status to a single ProgressListener. load routes the
 * url through VideoCache, sets the source and prepares asynchronously. The prepared callback sets
 * the prepared flag and starts playback on its own, and a main-looper Runnable then reports status
 * every 500 ms until pause, stop, reset, completion, error or release. The prepared and released
 * flags gate the calls that touch player state, so calls made too early or after release return
 * zero or false, or do nothing. Replaying after stop or error needs reset then load, and release
 * is final.
 */
package cn.obvalia.talk.ui.widget.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import cn.cydevex.player.VideoCache;

import com.obvalia.utils.Logger2;
import com.obvalia.utils.toast.ToastHelper;

import app.core.AppController;

import analytics.report.AnalyticsReporter;

public class VideoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private ProgressListener progressListener;
    /**
     * True only between the prepared callback and the next stop, reset or error. start, pause,
     * seek and the position queries check it.
     */
    private boolean prepared;
    private boolean released;
    /**
     * True once setDataSource and prepareAsync have both succeeded. setDisplay is ignored until
     * then.
     */
    private boolean sourceSet;

    public interface ProgressListener {
        void onProgress(VideoControlView.PlayStatus playStatus);
    }

    public VideoPlayer() {
        AppController app = AppController.getInstance();
        app.getAppContext();
        AudioManager audioManager = (AudioManager) app.getApplicationContext().getSystemService("audio");
        this.mediaPlayer = new MediaPlayer();
        // Installing wrappers with null callbacks keeps the flag and progress bookkeeping working
        // even if a caller never sets listeners. Each later setter replaces the wrapper with one
        // that does the same bookkeeping plus the caller's callback.
        setCompletionListener(null);
        setErrorListener(null);
        setSeekCompleteListener(null);
        setPreparedListener(null);
    }

    private void notifyProgress() {
        ProgressListener listener = this.progressListener;
        if (listener != null) {
            listener.onProgress(getPlaybackState());
        }
    }

    public VideoControlView.PlayStatus getPlaybackState() {
        // Integer division truncates, so 125,900 ms becomes 125 seconds.
        int duration = getDuration() / 1000;
        int currentPosition = getCurrentPosition() / 1000;
        VideoControlView.PlayStatus playStatus = new VideoControlView.PlayStatus();
        playStatus.playing = isPlaying();
        playStatus.positionSeconds = currentPosition;
        playStatus.durationSeconds = duration;
        return playStatus;
    }

    public int getCurrentPosition() {
        if (!this.prepared || this.released) {
            return 0;
        }
        int currentPosition = this.mediaPlayer.getCurrentPosition();
        if (currentPosition < 0) {
            return 0;
        }
        return currentPosition;
    }

    public int getDuration() {
        if (!this.prepared || this.released) {
            return 0;
        }
        int duration = this.mediaPlayer.getDuration();
        if (duration < 0) {
            return 0;
        }
        return duration;
    }

    public int getVideoHeight() {
        return this.mediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return this.mediaPlayer.getVideoWidth();
    }

    public boolean isPlaying() {
        if (!this.prepared || this.released) {
            return false;
        }
        return this.mediaPlayer.isPlaying();
    }

    public void pausePlayback() {
        if (this.prepared && !this.released) {
            this.mediaPlayer.pause();
            notifyProgress();
            // Removing the runnable ends the periodic updates while paused.
            this.handler.removeCallbacks(this.progressRunnable);
        }
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pausePlayback();
        } else {
            start();
        }
    }

    public void release() {
        // stop runs while the player is still usable. Once released is set, the final status
        // reports zero time and not playing.
        stop();
        this.mediaPlayer.release();
        this.released = true;
        notifyProgress();
        this.handler.removeCallbacks(this.progressRunnable);
    }

    public void reset() {
        if (this.released) {
            return;
        }
        // reset puts the MediaPlayer back in the idle state that setDataSource requires, so it
        // must come between two loads.
        this.mediaPlayer.reset();
        this.sourceSet = false;
        this.prepared = false;
        notifyProgress();
        this.handler.removeCallbacks(this.progressRunnable);
    }

    public void seekToFraction(float fraction) {
        if (!this.prepared || this.released) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With a duration of 200,000 ms and a fraction of 0.25, the target is 50,000 ms. From
            // API 26 the seek lands on the closest frame, and earlier versions use the
            // single-argument seek.
            this.mediaPlayer.seekTo((int) (getDuration() * fraction), MediaPlayer.SEEK_CLOSEST);
        } else {
            this.mediaPlayer.seekTo((int) (getDuration() * fraction));
        }
    }

    public void load(Context context, String url) {
        if (this.released) {
            return;
        }
        String localUrl = VideoCache.getProxyUrl(url);
        try {
            this.mediaPlayer.setDataSource(context, Uri.parse(localUrl));
            this.mediaPlayer.prepareAsync();
            this.sourceSet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyProgress();
    }

    public void setDisplay(SurfaceHolder display) {
        if (this.sourceSet && !this.released) {
            this.mediaPlayer.setDisplay(display);
        }
    }

    public void setCompletionListener(final MediaPlayer.OnCompletionListener completionListener) {
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoPlayer.this.notifyProgress();
                VideoPlayer.this.handler.removeCallbacks(VideoPlayer.this.progressRunnable);
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
    }

    public void setErrorListener(final MediaPlayer.OnErrorListener errorListener) {
        this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Both flags drop, so the guarded calls become no-ops until reset and load prepare
                // a new source.
                VideoPlayer.this.sourceSet = false;
                VideoPlayer.this.prepared = false;
                VideoPlayer.this.notifyProgress();
                VideoPlayer.this.handler.removeCallbacks(VideoPlayer.this.progressRunnable);
                Logger2.log("onError:" + what);
                AnalyticsReporter.reportEventSimple("video", "error : " + what + " " + extra);
                if (what == MediaPlayer.MEDIA_ERROR_IO || what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    ToastHelper.showShort(R.string.video_play_tip_end);
                } else {
                    ToastHelper.showShort(R.string.video_error_other);
                }
                if (errorListener != null) {
                    return errorListener.onError(mp, what, extra);
                }
                // Returning true marks the error as handled, which keeps MediaPlayer from also
                // calling the completion callback. When a caller's listener is set, it makes this
                // choice itself.
                return true;
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setPreparedListener(final MediaPlayer.OnPreparedListener preparedListener) {
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                VideoPlayer.this.prepared = true;
                VideoPlayer.this.notifyProgress();
                // Playback begins as soon as preparation ends, before the caller's prepared
                // callback runs.
                VideoPlayer.this.start();
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    public void setSeekCompleteListener(final MediaPlayer.OnSeekCompleteListener completeListener) {
        this.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                VideoPlayer.this.notifyProgress();
                if (completeListener != null) {
                    completeListener.onSeekComplete(mp);
                }
            }
        });
    }

    public void start() {
        if (this.prepared && !this.released) {
            this.mediaPlayer.start();
            notifyProgress();
            this.handler.post(this.progressRunnable);
        }
    }

    public void stop() {
        if (this.prepared && !this.released) {
            this.mediaPlayer.stop();
            // A stopped MediaPlayer must be prepared again before it can start, so start stays a
            // no-op from here until reset and load.
            this.prepared = false;
            notifyProgress();
            this.handler.removeCallbacks(this.progressRunnable);
        }
    }

    // Reports playback progress every 500 ms while playing.
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            VideoPlayer.this.notifyProgress();
            // Removing before re-posting keeps at most one pending copy, even when start has
            // posted the runnable again while the loop was already running.
            VideoPlayer.this.handler.removeCallbacks(VideoPlayer.this.progressRunnable);
            VideoPlayer.this.handler.postDelayed(VideoPlayer.this.progressRunnable, 500L);
        }
    };
}
