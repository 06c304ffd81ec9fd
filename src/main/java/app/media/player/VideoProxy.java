/*
 * Wraps a MediaPlayer2 and keeps its own PlayerState in step with calls and player callbacks, so
 * callers get one consistent playback state. load (from IDEL only) sets the data source and starts
 * an async prepare; the prepared callback then applies any pending seek and the saved volume, and
 * auto-starts unless the user paused. While started, a main-thread runnable repeats every
 * updateInterval ms to push progress and control status, and it is cancelled on pause, stop,
 * reset, release, completion and error. An error whose extra code is 0 can switch to another
 * source and re-prepare at the same position. Prepare, prepared, cancel, error and source-switch
 * events are sent to analytics.
 */
package app.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alvevel.media.video.ui.AbstractControlView;
import com.obvalia.network.HostSwitcher;
import com.obvalia.network.HttpClient;
import com.obvalia.network.config.UploadConfig;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.toast.ToastHelper;

import cn.cydevex.player.VideoCache;

import app.res2.StringIds;
import app.analytics.ReportUtils;
import app.util.ExposureLogger;
import app.util.MediaPlayer2;

import java.util.HashMap;
import java.util.Map;

//封装以便提供同意的播放state
public class VideoProxy implements DurationProvider {
    private int duration;
    /**
     * Set by reportPrepare and read by reportPrepared to time how long preparing took.
     */
    private long startTime = 0;
    /**
     * videoUrl is the source address; playUrl is what the player actually opens, which may be a
     * VideoCache proxy URL for it.
     */
    private String videoUrl;
    private String playUrl;
    /**
     * Set by pause and cleared by play; onPrepared only auto-starts when it is false, so a pause
     * made while preparing is honoured.
     */
    private boolean userPaused = false;
    /**
     * Milliseconds to seek to once prepared; 0 means no seek is pending, and only the latest
     * request is kept.
     */
    private int pendingSeek;
    /**
     * Last volume set; 0 (the default) is treated as unset and not reapplied on prepare.
     */
    private float volume;
    /**
     * Tick period in ms; a new value takes effect at the next reschedule.
     */
    private int updateInterval = 500;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Progress tick: reports position and duration, then control status, then reschedules itself.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (progressListener != null) {
                progressListener.onProgress(getCurrentPosition(), getDuration());
            }

            if (controlStateListener != null) {
                controlStateListener.onControlState(getControlState());
            }

            // Removing before posting leaves at most one pending tick, so extra posts from
            // repeated play() calls collapse after the first run.
            mainHandler.removeCallbacks(progressUpdater);
            mainHandler.postDelayed(progressUpdater, updateInterval);
        }
    };
    /**
     * Created once, on the first load, and reused for later URLs; it chooses the alternate source
     * after an error.
     */
    private UploadConfig sourceManager;
    private PlayStateListener playStateListener;
    private ProgressListener progressListener;
    private ControlStateListener controlStateListener;

    //初始化
    private MediaPlayer2 player = new ExposureLogger(AppContext.getContext());
    /**
     * Wrapper-side state; only the wrapper's own methods and callbacks change it.
     */
    private PlayerState state = PlayerState.IDEL;

    public interface ControlStateListener {
        void onControlState(AbstractControlView.PlayStatus playStatus);
    }

    public interface PlayStateListener {
        void onStateChanged(PlayerState playerState);
    }

    public interface ProgressListener {
        void onProgress(int currentPosition, int duration);
    }

    /**
     * Installs the internal callback wrappers even with no external listeners, since those
     * wrappers are what keep state in step; the player field is already built by its initializer
     * before this body runs. Calling a setter later replaces the wrapper, so one external listener
     * per kind is kept.
     */
    public VideoProxy() {
        // 设置默认的监听器
        setErrorListener(null);
        setEndListener(null);
        setPreparedListener(null);
        setInfoListener(null);
        setCompletionListener(null);
    }

    /**
     * Every state change goes through here: the play-state listener is told first, then the
     * control-state listener gets a fresh status snapshot.
     */
    private void notifyState() {
        Log.i("Dana", "VideoProxy currstate = " + state);
        if (playStateListener != null) {
            playStateListener.onStateChanged(state);
        }

        if (controlStateListener != null) {
            controlStateListener.onControlState(getControlState());
        }
    }

    private void reportError(String url, int what, int extra) {
        Map<String, String> params = buildParams(url);
        params.put("what", what + "");
        params.put("extra", extra + "");
        ReportUtils.reportWithParams(AppContext.getContext(), "exoplayer", "error", params);
    }

    private void reportPrepare(String url) {
        startTime = System.currentTimeMillis();
        ReportUtils.reportWithParams(AppContext.getContext(), "exoplayer", "prepare", buildParams(url));
    }

    private void reportPrepareCancel(String url) {
        ReportUtils.reportWithParams(AppContext.getContext(), "exoplayer", "prepare_cancel", buildParams(url));
    }

    /**
     * For example, startTime 1000 and prepared at 3500 send start_duration "2500".
     */
    private void reportPrepared(String url) {
        Map<String, String> params = buildParams(url);
        long startDuration = System.currentTimeMillis() - startTime;
        params.put("start_duration", startDuration + "");
        ReportUtils.reportWithParams(AppContext.getContext(), "exoplayer", "prepared", params);
    }

    private void reportSwitchSource(String url) {
        Map<String, String> params = buildParams(url);
        ReportUtils.reportWithParams(AppContext.getContext(), "exoplayer", "switch_source", params);
    }


    private Map<String, String> buildParams(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("videoPath", url);
        return params;
    }

    public boolean isPlaying(){
        // These states have no usable player, so the player is not queried; in all others the
        // player's own answer is returned.
        if (state == PlayerState.IDEL || state == PlayerState.ERROR || state == PlayerState.END) {
            return false;
        }
        return player.isPlaying();
    }

    public boolean isReady(){
        // Compares state values: PREPARED (12), STRARED, PAUSED, STOPPED and PLAYBACKCOMPLETED
        // (16) give true; ERROR (-1), IDEL, END, INITIALIZED (10) and PREPARIING (11) give false.
        return state.getValue() >= PlayerState.PREPARED.getValue();
    }

    public void pause(){
        // Recorded even when no pause happens below, so a pause during PREPARIING blocks the
        // auto-start in onPrepared.
        userPaused = true;
        if (state == PlayerState.PAUSED || state == PlayerState.STRARED) {
            player.pause();
            state = PlayerState.PAUSED;
            notifyState();
            mainHandler.removeCallbacks(progressUpdater);
        }
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }


    public void prepareUrl(String url){
        // Runs only from INITIALIZED or a later state (value 10 or more); it is ignored from IDEL,
        // END and ERROR, and the source-switch path calls it without setting ERROR first.
        if (state.getValue() >= PlayerState.INITIALIZED.getValue()) {
            // The cancel is reported with the old playUrl, before it is overwritten below.
            if (state == PlayerState.PREPARIING) {
                reportPrepareCancel(playUrl);
            }

            try {
                mainHandler.removeCallbacks(progressUpdater);
                videoUrl = url;
                HttpClient.requireInstance();
                // Without a proxy configured in HttpClient, playback goes through the VideoCache
                // proxy URL; otherwise the source URL is opened directly.
                if (!HttpClient.isProxySet()) {
                    playUrl = VideoCache.getProxyUrl(videoUrl);
                } else {
                    playUrl = videoUrl;
                }

                player.setDataSource(AppContext.getContext(), Uri.parse(playUrl));
                reportPrepare(playUrl);
                player.prepareAsync();
                state = PlayerState.PREPARIING;
                notifyState();
            } catch (Exception e) {
                e.printStackTrace();
                if (errorListener != null) {
                    // Codes -999/999 mark a failure here, unlike -100/100 from load; since extra
                    // is not 0, the error listener skips source switching and enters ERROR.
                    errorListener.onError(player, -999, 999);
                }
            }
        }
    }
    public void release(){
        player.release();
        // END is terminal here: load needs IDEL and prepareUrl needs value 10 or more, so nothing
        // restarts until reset.
        state = PlayerState.END;
        notifyState();
        mainHandler.removeCallbacks(progressUpdater);
    }
    public void reset(){
        player.reset();
        // Back to IDEL so load can run again.
        state = PlayerState.IDEL;
        notifyState();
        mainHandler.removeCallbacks(progressUpdater);
    }
    public void resetVolume(){
        setVolume(1f);
    }
    public void seekToProgress(float progress){
        seekToFraction(progress);
    }
    public void seekTo(int millis){
        // Seeks directly only when prepared; otherwise the value is saved for onPrepared to apply.
        if (state == PlayerState.PREPARED || state == PlayerState.STRARED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {
            player.seekTo(millis);
        } else {
            pendingSeek = millis;
        }
    }
    public void seekToFraction(float fraction) {
        // Needs a known duration: before PREPARED getDuration is 0, so any fraction becomes 0;
        // with a duration of 120000 and 0.25 it seeks to 30000.
        seekTo((int) (getDuration() * fraction));
    }
    public void seekToMillis(long millis){
        // The int narrowing wraps values beyond Integer.MAX_VALUE milliseconds.
        seekTo((int)millis);
    }

    private MediaPlayer2.ErrorListener errorListener;

    //获取视频播放地址
    public void load(Context context, String videoUrl){
        // Ignored unless IDEL; call reset() first to load a new URL.
        if (state != PlayerState.IDEL) {
            return;
        }

        this.videoUrl = videoUrl;
        HttpClient.requireInstance();
        if (!HttpClient.isProxySet()) {
            playUrl = VideoCache.getProxyUrl(this.videoUrl);
        } else {
            playUrl = this.videoUrl;
        }

        if (sourceManager == null) {
            sourceManager = HostSwitcher.getInstance().createEndpoint(this.videoUrl);
        }

        try {
            player.setDataSource(context, Uri.parse(playUrl));
            // Listeners see two transitions, INITIALIZED and then PREPARIING, before the async
            // prepare completes.
            state = PlayerState.INITIALIZED;
            notifyState();
            reportPrepare(playUrl);
            player.prepareAsync();
            state = PlayerState.PREPARIING;
            notifyState();
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(player, -100, 100);
            }
        }

    }

    public void setDisplay(SurfaceHolder holder) {
        // Calls before load or after an error or release are dropped, not queued; attach the
        // display after load.
        if (state == PlayerState.IDEL || state == PlayerState.END || state == PlayerState.ERROR) {
            return;
        }
        player.setDisplay(holder);
    }
    public void setMuted(boolean muted) {
        player.setMuted(muted);
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setCompletionListener(MediaPlayer2.CompletionListener l){
        // Marks completion so a later play() rewinds to 0, and stops the progress ticks.
        player.setCompletionListener(new MediaPlayer2.CompletionListener() {
            @Override
            public void onCompletion(MediaPlayer2 mp) {
                state = PlayerState.PLAYBACKCOMPLETED;
                notifyState();
                mainHandler.removeCallbacks(progressUpdater);

                if (l != null) {
                    l.onCompletion(mp);
                }
            }
        });
    }


    public void setErrorListener(MediaPlayer2.ErrorListener l){
        // Stored in a field as well as handed to the player, so prepareUrl and load can raise
        // their own failures through the same handling.
        errorListener = new MediaPlayer2.ErrorListener() {
            @Override
            public boolean onError(MediaPlayer2 mp, int what, int extra) {
                mainHandler.removeCallbacks(progressUpdater);
                reportError(videoUrl, what, extra);
                // 尝试切换下切换线路
                if (extra == 0) {
                    // Only errors with extra 0 are logged to the source manager and may trigger a
                    // switch.
                    sourceManager.logError(videoUrl, null);
                    if (sourceManager.isEnabled()) {
                        // Saves the current position so onPrepared resumes there on the new
                        // source.
                        pendingSeek = (int) mp.getCurrentPosition();
                        videoUrl = sourceManager.getCacheDir();
                        reportSwitchSource(videoUrl);
                        // Returning true right after this consumes the error: the external
                        // listener is not called and state does not become ERROR.
                        prepareUrl(videoUrl);
                        return true;
                    }
                }

                state = PlayerState.ERROR;
                notifyState();

                // IO, server-died and timed-out errors show the network message; other codes show
                // the generic playback error.
                if (what == MediaPlayer.MEDIA_ERROR_IO ||
                        what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ||
                        what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    ToastHelper.show(StringIds.playback_error_network);
                } else {
                    ToastHelper.show(StringIds.playback_error);
                }

                if (l != null) {
                    l.onError(mp, what, extra);
                }
                // Always reports the error as handled to the player.
                return true;
            }
        };

        player.setErrorListener(errorListener);
    }
    public void setInfoListener(MediaPlayer2.InfoListener l){
        // Forwards to the external listener, then always reports the info as handled.
        player.setInfoListener(new MediaPlayer2.InfoListener() {
            @Override
            public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
                if (l != null){
                    l.onInfo(mp, what, extra);
                }
                return true;
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public void setControlStateListener(ControlStateListener listener) {
        this.controlStateListener = listener;
    }

    public void setPreparedListener(MediaPlayer2.PlayerStateListener l){
        player.setOnPreparedListener(new MediaPlayer2.PlayerStateListener() {
            @Override
            public void onPrepared(MediaPlayer2 mp) {
                reportPrepared(playUrl);
                // PREPARED is set before the pending seek, so the seekTo below seeks directly
                // instead of saving it again.
                state = PlayerState.PREPARED;
                notifyState();

                // 播放逻辑
                duration = getDuration();
                if (pendingSeek != 0) {
                    seekTo(pendingSeek);
                    pendingSeek = 0;
                }

                // 一些配置
                if (volume != 0) {
                    // Reapplies the saved volume after each prepare, including one after a source
                    // switch.
                    setVolume(volume);
                }

                // External listener runs last, after playback may already have started.
                if (!userPaused) {
                    play();
                }

                // 外部监听
                if (l != null){
                    l.onPrepared(mp);
                }
            }
        });
    }

    /**
     * The same as setPreparedListener.
     */
    public void setPlayerStateListener(MediaPlayer2.PlayerStateListener l) {
        setPreparedListener(l);
    }

    public void setEndListener(MediaPlayer2.CompletionCallback l){
        player.setEndListener(new MediaPlayer2.CompletionCallback() {
            @Override
            public void onEnd(MediaPlayer2 mp) {
                // Acts only after a completion: turns PLAYBACKCOMPLETED into PAUSED, so a later
                // play() resumes from PAUSED and skips the rewind to 0.
                if (state == PlayerState.PLAYBACKCOMPLETED) {
                    player.pause();
                    state = PlayerState.PAUSED;
                    notifyState();
                    mainHandler.removeCallbacks(progressUpdater);
                }

                if (l != null){
                    l.onEnd(mp);
                }
            }
        });
    }
    public void setVideoSizeListener(MediaPlayer2.VideoSizeListener l){
        player.setVideoSizeListener(new MediaPlayer2.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int unappliedRotationDegrees, int pixelWidthHeightRatio) {
                if (l != null){
                    l.onVideoSizeChanged(mp, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                }
            }
        });
    }
    public void setSurface(Surface surface) {
        if (state == PlayerState.IDEL || state == PlayerState.END || state == PlayerState.ERROR) {
            return;
        }
        player.setSurface(surface);
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        // No-op unless the player is an ExposureLogger; the player field is only ever assigned one
        // in this class.
        if (player instanceof ExposureLogger) {
            ((ExposureLogger) player).setSurfaceView(surfaceView);
        }
    }

    public void setTextureView(TextureView textureView) {
        if (player instanceof ExposureLogger) {
            ((ExposureLogger) player).setTextureView(textureView);
        }
    }

    public void setUpdateInterval(int interval) {
        updateInterval = interval;
    }

    public void setVolume(float volume){
        // Saved so onPrepared can reapply it after a later prepare.
        this.volume = volume;
        player.setVolume(volume, volume);
    }
    public void play(){
        userPaused = false;
        // Outside these states only userPaused is cleared, so a call during PREPARIING makes
        // onPrepared start playback.
        if (state == PlayerState.STRARED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED || state == PlayerState.PREPARED) {
            if (state == PlayerState.PLAYBACKCOMPLETED) {
                // Replaying after completion starts from the beginning.
                seekTo(0);
            }

            player.start();
            state = PlayerState.STRARED;
            notifyState();
            // Posts the first tick right away; later ticks are spaced by updateInterval.
            mainHandler.post(progressUpdater);
        }
    }
    @Override
    public int getDuration(){
        try {
            // STOPPED is included here though seekTo excludes it; any other state, a negative
            // value or an exception gives 0.
            if (state == PlayerState.PREPARED || state == PlayerState.STRARED || state == PlayerState.PAUSED || state == PlayerState.STOPPED || state == PlayerState.PLAYBACKCOMPLETED) {
                int duration = (int) player.getDuration();
                return duration >= 0 ? duration : 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    public void stop(){
        // Allowed only once prepared; stop in any earlier state is ignored.
        if (state == PlayerState.STOPPED || state == PlayerState.PREPARED || state == PlayerState.STRARED || state == PlayerState.PAUSED || state == PlayerState.PLAYBACKCOMPLETED) {
            player.stop();
            state = PlayerState.STOPPED;
            notifyState();
            mainHandler.removeCallbacks(progressUpdater);
        }
    }

    public AbstractControlView.PlayStatus getControlState() {
        // A snapshot built from the same guarded getters, so any unprepared state reports 0/0 and
        // not playing.
        int totalDuration = getDuration();
        int currentDuration = getCurrentPosition();

        AbstractControlView.PlayStatus playStatus = new AbstractControlView.PlayStatus();
        playStatus.playing = isPlaying();
        playStatus.position = currentDuration;
        playStatus.duration = totalDuration;

        return playStatus;
    }

    public int getCurrentPosition(){
        try {
            if (state == PlayerState.PREPARED || state == PlayerState.STRARED || state == PlayerState.PAUSED || state == PlayerState.STOPPED || state == PlayerState.PLAYBACKCOMPLETED) {
                int currentPosition = (int) player.getCurrentPosition();
                return currentPosition >= 0 ? currentPosition : 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public int getVideoHeight(){
        return player.getVideoHeight();
    }
    public int getVideoWidth(){
        return player.getVideoWidth();
    }
}
