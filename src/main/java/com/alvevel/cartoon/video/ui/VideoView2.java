/*
 * Video view that inflates a texture-based layout, creates a VideoProxy and makes itself that
 * player's listener for every event. Player state drives the loading animation, the mask and the
 * cover image, while progress and state changes are also forwarded to an optional VideoControl. It
 * registers for application-wide activity lifecycle callbacks and acts only on those for its own
 * host activity: it pauses on pause, restores playback on resume, and releases the player and
 * unregisters on destroy. Every constructor runs init, so the view must be built with an Activity
 * context.
 */
package com.alvevel.cartoon.video.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import app.image.UniversalImageLoader;
import app.util.MediaPlayer2;
import app.media.player.DurationProvider;
import app.media.player.PlayerState;
import app.media.player.VideoProxy;
import app.res3.LayoutId;
import app.res3.ViewIds;

import com.alvevel.media.video.ui.VideoControl;
import com.obvalia.utils.Logger2;

public class VideoView2 extends ConstraintLayout implements MediaPlayer2.PlayerStateListener, MediaPlayer2.CompletionListener, MediaPlayer2.ErrorListener, MediaPlayer2.InfoListener, VideoProxy.PlayStateListener, VideoProxy.ProgressListener, Application.ActivityLifecycleCallbacks, DurationProvider {
    TextureView surfaceView;
    ImageView maskView;
    LottieFixView loadingView;
    ImageView coverView;
    private VideoControl controlView;
    private VideoProxy mediaPlayer;
    /**
     * Set in onActivityPaused and cleared in onActivityResumed, so playback resumes only if it was
     * running before the pause.
     */
    private boolean wasPlayingBeforePause;
    private Activity activity;
    private String dataSource;
    private int videoWidth;
    private int videoHeight;
    private SurfaceChangeListener surfaceChangeListener;
    /**
     * Last volume passed to setVolume, starting at 1; onActivityResumed restores it after its
     * silent play and pause.
     */
    private float volume = 1f;

    /**
     * The animation is cancelled as well as hidden, so it does not keep running while invisible.
     */
    private void hideLoadingAndMask() {
        maskView.setVisibility(View.GONE);
        loadingView.setVisibility(GONE);
        loadingView.cancelAnimation();
    }

    private void init() {
        // The cast needs an Activity context, otherwise construction fails. Registration happens
        // here once, and onAttachedToWindow re-registers without creating a duplicate.
        activity = (Activity) getContext();
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
        Logger2.d("VideoView:has register1");
        // The player is created before inflation and initViews because initViews gives it the
        // texture view. Inflation comes before initViews so that the child views can be found.
        mediaPlayer = new VideoProxy();
        View.inflate(getContext(), LayoutId.cartoon_video_texture_view, this);
        initViews();
        registerListeners();
    }

    private void showLoadingAndMask() {
        if (activity == null) {
            return;
        }
        maskView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    @Override
    public void onCompletion(MediaPlayer2 mp) {}

    @Override
    public boolean onError(MediaPlayer2 mp, int what, int extra) {
        // An error hides the loading animation and mask so they do not stay on screen.
        hideLoadingAndMask();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer2 mp) {
        Logger2.log("onPrepared");
        hideLoadingAndMask();
        // The cover stays visible until the player is prepared, then is hidden so the video shows
        // through.
        if (coverView != null && coverView.getVisibility() == VISIBLE) {
            coverView.setVisibility(GONE);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The callbacks are application-wide, so every handler checks for this view's own host
        // activity and ignores the others.
        if (activity == getContext()) {
            Logger2.d("VideoPlayView:onActivityCreated");
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == getContext()) {
            // Releasing the player and unregistering when the host is destroyed stops the
            // application from holding this view after its activity has gone.
            mediaPlayer.release();
            Logger2.d("VideoView:has unregister");
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
            Logger2.d("VideoPlayView:onActivityDestroyed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == getContext()) {
            // The playing state is read before pausing, because pausing would make isPlaying
            // return false.
            wasPlayingBeforePause = mediaPlayer.isPlaying();
            mediaPlayer.pause();
            Logger2.d("VideoPlayView:onActivityPaused");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == getContext()) {
            if (wasPlayingBeforePause) {
                wasPlayingBeforePause = false;
                mediaPlayer.play();
            } else if (mediaPlayer.isReady()) {
                mediaPlayer.setVolume(0);
                mediaPlayer.play();
                mediaPlayer.pause();
                mediaPlayer.setVolume(volume);
            }
            Logger2.d("VideoPlayView:onActivityResumed");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == getContext()) {
            Logger2.d("VideoPlayView:onActivityStarted");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == getContext()) {
            Logger2.d("VideoPlayView:onActivityStopped");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps repeated attaches, and the registration already made in init,
        // from adding this view to the callbacks twice.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
            ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
            Logger2.d("VideoView:has register2");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onProgress(int curr, int total) {
        // Progress is passed on only when a control is set and that control has a progress
        // listener.
        if (controlView != null && controlView.getPlayProgressListener() != null) {
            controlView.getPlayProgressListener().onProgress(curr, total);
        }
    }

    @Override
    public void onStateChanged(PlayerState state) {
        // Preparing shows the loading animation and mask, and prepared hides them. Every state,
        // including these two, is then forwarded to the control.
        if (state == PlayerState.PREPARIING) {
            showLoadingAndMask();
        } else if (state == PlayerState.PREPARED) {
            hideLoadingAndMask();
        }

        if (controlView != null && controlView.getPlayStateChangedListener() != null) {
            controlView.getPlayStateChangedListener().onStateChanged(state);
        }
    }

    protected void initViews() {
        ViewGroup rootView = (ViewGroup) findViewById(ViewIds.mediaRootView);
        loadingView = (LottieFixView) findViewById(ViewIds.imvLoading);
        surfaceView = findViewById(ViewIds.surfaceView);
        maskView = (ImageView) findViewById(ViewIds.imvVideoMask);
        coverView = (ImageView) findViewById(ViewIds.ivVideoCover);

        mediaPlayer.setTextureView(surfaceView);
        mediaPlayer.setVideoSizeListener(new MediaPlayer2.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int sar_num, int sar_den) {
                if (videoWidth != width || videoHeight != height) {

                }
                // The listener receives the player's own reported dimensions, not the callback's
                // width and height arguments.
                if (null != surfaceChangeListener && null != mediaPlayer) {
                    surfaceChangeListener.onSurfaceChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                }
            }
        });
        // The loading animation comes from an asset and loops until hideLoadingAndMask cancels it.
        loadingView.setAnimation("media_loading.json");
        loadingView.loop(true);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void setDataAndPlay(String ossPath) {
        // An empty path is ignored and the previous source is kept.
        if (TextUtils.isEmpty(ossPath)) {
            return;
        }
        this.dataSource = ossPath;
        if (null != activity) {
            // This path loads through the activity, whereas setDataSource calls prepareUrl
            // instead.
            mediaPlayer.load(activity, ossPath);
        }
    }

    public void setDataSource(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        this.dataSource = videoPath;
        if (null != activity) {
            mediaPlayer.prepareUrl(videoPath);
        }
    }

    protected void registerListeners() {
        // This view handles every player event itself and then passes state and progress on to the
        // control.
        mediaPlayer.setPreparedListener(this);
        mediaPlayer.setCompletionListener(this);
        mediaPlayer.setPlayStateListener(this);
        mediaPlayer.setProgressListener(this);
        mediaPlayer.setErrorListener(this);
        mediaPlayer.setInfoListener(this);
    }

    public void setExternalControl(boolean isControled) {

    }

    public void setFullScreen() {
        // Only the texture view is stretched to fill its parent; this view's own size is not
        // changed.
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(params);
    }

    public void seekTo(int seconds) {
        mediaPlayer.seekTo(seconds);
    }

    public void setLooping(boolean isLooping) {
        mediaPlayer.setLooping(isLooping);
    }

    public void setSurfaceChangeListener(SurfaceChangeListener changeListener) {
        this.surfaceChangeListener = changeListener;
    }

    public void setUpdateTimeInterval(int timeInterval) {
        mediaPlayer.setUpdateInterval(timeInterval);
    }

    public void setVideoCover(String cover) {
        // Without a URL or a cover view nothing happens. Otherwise the cover is shown until
        // onPrepared hides it.
        if (TextUtils.isEmpty(cover) || coverView == null) {
            return;
        }
        UniversalImageLoader.getInstance().displayDefault(cover, coverView);
        coverView.setVisibility(VISIBLE);
    }

    public void setVolume(float volume) {
        // The volume is stored as well as applied, so the silent resume in onActivityResumed can
        // put it back.
        this.volume = volume;
        mediaPlayer.setVolume(volume);
    }

    public void start() {
        mediaPlayer.play();
    }

    /**
     * Toggles based on the player's current isPlaying value, going through pause and start.
     */
    public void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * The control is given the player so it can drive playback directly. Passing null stops
     * progress and state from being forwarded.
     */
    public void setControlView(VideoControl control) {
        this.controlView = control;
        if (this.controlView != null) {
            this.controlView.setMediaPlayer(mediaPlayer);
        }
    }

    public VideoView2(Context context) {
        super(context);
        init();
    }

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface SurfaceChangeListener {
        void onSurfaceChanged(int videoWidth, int videoHeight);
    }
}
