/*
 * A constraint-layout video widget that renders a PlayerController's output onto a TextureView,
 * scales that view to the video's aspect ratio and ties playback to the host activity's lifecycle.
 * Construction casts the context to Activity, registers for application-wide activity callbacks,
 * inflates the layout and wires the player's listeners back to this view. Playback needs both a
 * URL and a surface: setDataAndPlay stores the URL, and when the surface texture becomes available
 * the stored URL is loaded, the surface attached and playback started unless external control is
 * set. Player state changes toggle the loading overlay and, with progress, are forwarded to an
 * optional VideoControlView.
 */
package cn.obvalia.talk.ui.widget.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.obvalia.utils.Logger;

import lib.base.app.component.AppComponentProvider;
import lib.base.media.player.VideoPlayer;
import lib.base.media.video.control.PlayState;
import lib.base.media.video.control.PlaybackListener;
import lib.base.media.video.control.PlayerController;
import lib.growup.res.GrowupIds;
import lib.growup.res.GrowupLayouts;

public class VideoView4
        extends ConstraintLayout
        implements VideoPlayer.OnPreparedListener,
        VideoPlayer.OnErrorListener,
        VideoPlayer.OnCompletionListener,
        PlayerController.PlayStateListener,
        PlayerController.ProgressListener,
        Application.ActivityLifecycleCallbacks,
        PlaybackListener {

    /**
     * The one player this view drives; it is shared with the control view through setControlView
     * and released by stopPlayback or when the host activity is destroyed.
     */
    private PlayerController mediaPlayer;
    /**
     * Taken from a cast of the constructor context in init, so a context that is not an Activity
     * fails there with ClassCastException.
     */
    private Activity activity;
    /**
     * Wraps the TextureView's SurfaceTexture while it exists; it is null before the texture is
     * available and after it is destroyed, and setDataAndPlay uses that null to defer loading.
     */
    private Surface surface;
    /**
     * The last non-empty URL given to setDataAndPlay, replayed when a new surface texture becomes
     * available.
     */
    private String videoUrl;
    TextureView textureView;
    LottieFixView loadingView;
    /**
     * Records at activity pause whether the player was running, so resume restarts only what was
     * playing.
     */
    private boolean pausedWhilePlaying;
    /**
     * Together with videoHeight this is the TextureView size in pixels last computed by
     * updateVideoLayout, not the source video's size.
     */
    private int videoWidth;
    private int videoHeight;
    ViewGroup mediaRootView;
    ImageView coverView;
    ImageView maskView;
    private VideoControlView controlView;
    /**
     * When true, the surface-available callback attaches the surface but leaves starting playback
     * to the caller.
     */
    private boolean externalControl = false;

    public VideoView4(Context context) {
        super(context);
        init();
    }

    public VideoView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The player is created before initViews and registerListeners because both use it; lifecycle
     * callbacks registered here are re-registered in onAttachedToWindow.
     */
    private void init() {
        activity = (Activity) getContext();
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
        Logger.info("VideoView:has register1");

        mediaPlayer = new PlayerController();

        inflate(getContext(), GrowupLayouts.growup_video_texture_view, this);
        initViews();
        registerListeners();
    }

    /**
     * 按视频宽高比缩放TextureView并居中
     */
    private void updateVideoLayout() {
        // Fits the video inside mediaRootView without cropping: the fuller dimension matches the
        // root and the other shrinks to keep the video's ratio.
        if (mediaPlayer == null || textureView == null) {
            return;
        }
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int screenWidth = mediaRootView.getWidth();
        int screenHeight = mediaRootView.getHeight();

        // A zero height on either side would divide by zero in the ratios below, so nothing is
        // resized until both the video and the root are measured.
        if (videoHeight == 0 || screenHeight == 0) {
            //未获取到宽高时，返回
            return;
        }

        // 视频宽高比
        float videoProportion = (float) videoWidth / (float) videoHeight;
        // 屏幕宽高比
        float screenProportion = (float) screenWidth / (float) screenHeight;

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
        ((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER;

        // 比较视频和屏幕的宽高比例，按照比例大的进行缩放
        if (videoProportion < screenProportion) {
            // 屏幕更宽
            layoutParams.height = screenHeight;
            // Taller video: 720x1280 (0.5625) in a 1080x1080 root (1.0) takes height 1080 and
            // width 0.5625 * 1080 = 607.
            layoutParams.width = (int) (videoProportion * (float) screenHeight);
        } else {
            // 视频更宽
            layoutParams.width = screenWidth;
            // Wider video: 1920x1080 (about 1.778) in a 1080x1920 root (0.5625) takes width 1080
            // and height 1080 / 1.778 = 607 after truncation.
            layoutParams.height = (int) ((float) screenWidth / videoProportion);
        }
        // Stored so onSurfaceTextureSizeChanged can tell a resize it caused itself from a real
        // size change.
        this.videoWidth = layoutParams.width;
        this.videoHeight = layoutParams.height;
        Logger.info("videoview2 videoWidth="+layoutParams.width +
                " videoHeight="+layoutParams.height +
                " screenWidth="+screenWidth +
                " screenHeight="+screenHeight);

        // Replacing the layout params triggers a relayout, which can fire
        // onSurfaceTextureSizeChanged with the new size.
        textureView.setLayoutParams(layoutParams);
    }

    protected void initViews() {
        mediaRootView = findViewById(GrowupIds.mediaRootView);
        loadingView = findViewById(GrowupIds.imvLoading);
        textureView = findViewById(GrowupIds.surfaceView);
        maskView = findViewById(GrowupIds.imvVideoMask);
        coverView = findViewById(GrowupIds.ivVideoCover);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int i, int i1) {
                Logger.info("videoview surfaceCreated surface:"+surfaceTexture+" width:"+i+" height:" + i1);
                if (surfaceTexture != null) {
                    // A new Surface is wrapped for each texture and released again in
                    // onSurfaceTextureDestroyed.
                    surface = new Surface(surfaceTexture);

                    // Replays the stored URL now that the surface exists; with no URL stored it
                    // returns early and sets no data source, though the surface is still attached
                    // below.
                    setDataAndPlay(videoUrl);
                    mediaPlayer.setSurface(surface);
                    if (!externalControl) {
                        mediaPlayer.start();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                Logger.info("videoview width="+i +" height="+i1);
                // When the new surface size equals the last computed size, the change came from
                // updateVideoLayout and needs no recomputation.
                if (videoHeight != i1 || videoWidth != i) {
                    updateVideoLayout();
                }

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Logger.info("videoview surfaceDestroyed");
                // The player is detached and paused before the Surface is released so it stops
                // rendering into it; returning true lets the TextureView release the
                // SurfaceTexture.
                mediaPlayer.setSurface(null);
                mediaPlayer.pause();
                if (surface != null) {
                    surface.release();
                }
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                Logger.info("videoview onSurfaceTextureUpdated");
            }
        });
        // The loading animation loops until hideLoading cancels it.
        loadingView.setAnimation("media_loading.json");
        loadingView.loop(true);
    }

    protected void registerListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPlayStateListener(this);
        mediaPlayer.setOnProgressListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Releases the player; the same controller object stays referenced afterwards.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    /**
     * Despite the name this does not start playback: it records the URL and, only if a surface
     * already exists, sets the data source and attaches the surface; an empty URL is ignored and
     * keeps the previous one.
     */
    public void setDataAndPlay(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        videoUrl = url;
        if (surface == null) {
            return;
        }
        if (activity != null) {
            mediaPlayer.setDataSource(activity, url);  // 设置数据源
            attachSurface();
        }
    }

    /**
     * Logs an error instead of attaching when no surface exists yet.
     */
    public void attachSurface() {
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }  else {
            Logger.error("surface is null!!!");
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    /**
     * Shows the mask together with the spinner so the video area is covered while preparing.
     */
    private void showLoading() {
        if (activity == null) {
            return;
        }
        maskView.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
        loadingView.playAnimation();
    }

    private void hideLoading() {
        maskView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.cancelAnimation();
    }

    /**
     * Video dimensions are known once prepared, so the view is sized here and the cover is hidden
     * to reveal the first frame.
     */
    @Override
    public void onPrepared(VideoPlayer iVideo) {
        Logger.debug("onPrepared");
        hideLoading();
        updateVideoLayout();
        if (coverView != null) {
            if (coverView.getVisibility() == View.VISIBLE) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onError(VideoPlayer iVideo, int what, int extra) {
        Logger.error("videoview onError what=" + what + " extra=" + extra);
        // Hides the spinner so the overlay does not stay on after a failed load.
        hideLoading();
        return true;
    }

    @Override
    public void onCompletion(VideoPlayer iVideo) {
    }

    @Override
    public void onPlayStateChanged(PlayState playState) {
        // Only the two preparation states toggle the spinner; every state, including these, is
        // still forwarded to the control view.
        if (playState == PlayState.PREPARIING) {
            showLoading();
        } else if (playState == PlayState.PREPARED) {
            hideLoading();
        }
        // Forwarded only when a control view is set and it exposes a state listener.
        if (controlView != null) {
            if (controlView.getPlayStateChangedListener() != null) {
                controlView.getPlayStateChangedListener().onPlayStateChanged(playState);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Callbacks are application-wide, so each handler compares the activity with this view's
        // context and ignores other activities.
        if (activity == getContext()) {
            Logger.info("VideoPlayView:onActivityCreated");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == getContext()) {
            // Releases the player and unregisters so the application no longer holds this view
            // once its activity is gone.
            mediaPlayer.release();
            Logger.info("VideoView:has unregister");
            ((Activity) getContext()).getApplication()
                    .unregisterActivityLifecycleCallbacks(this);
            Logger.info("VideoPlayView:onActivityDestroyed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == getContext()) {
            // Read before pausing, since the player no longer reports playing after pause.
            pausedWhilePlaying = mediaPlayer.isPlaying();
            mediaPlayer.pause();
            Logger.info("VideoPlayView:onActivityPaused");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == getContext()) {
            // A pause during playback restarts it; otherwise, if the player asks to resume, it is
            // started and immediately paused at volume 0, then volume is set to 1.0 regardless of
            // any earlier setVolume level.
            if (pausedWhilePlaying) {
                pausedWhilePlaying = false;
                mediaPlayer.start();
            } else if (mediaPlayer.shouldResume()){
                setVolume(0.0f);
                mediaPlayer.start();
                mediaPlayer.pause();
                setVolume(1.0f);
            }
            Logger.info("VideoPlayView:onActivityResumed");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == getContext()) {
            Logger.info("VideoPlayView:onActivityStarted");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == getContext()) {
            Logger.info("VideoPlayView:onActivityStopped");
        }
    }



    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Unregistering first keeps the application's callback list from holding this view twice
        // after init's registration or repeated attaches.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
            ((Activity) getContext()).getApplication()
                    .registerActivityLifecycleCallbacks(this);
            Logger.info("VideoView:has register2");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The recalculation is posted 300 ms later so it reads mediaRootView's size after the
        // configuration change has been laid out.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //延后重新计算视频布局
                updateVideoLayout();
            }
        }, 300);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void onProgress(int progress, int total) {
        // Progress reaches the control view only when it is set and exposes a progress listener.
        if (controlView != null) {
            if (controlView.getPlayProgressListener() != null) {
                controlView.getPlayProgressListener().onProgress(progress, total);
                Logger.info("VideoView progress= " + progress);
            }
        }
    }

    /**
     * An empty cover URL leaves the cover as it is; a shown cover stays until onPrepared hides it.
     */
    public void setVideoCover(String cover) {
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        if (coverView != null) {
            AppComponentProvider.getInstance().getImageLoader().load(cover, coverView);
            coverView.setVisibility(VISIBLE);
        }
    }

    public void setVolume(float volume) {
        mediaPlayer.setVolume(volume);
    }

    /**
     * Gives the control view this same player, so its controls act on the playback shown here.
     */
    public void setControlView(VideoControlView controlView) {
        this.controlView = controlView;
        if (controlView != null) {
            controlView.setMediaPlayer(mediaPlayer);
        }
    }

    /**
     * Takes effect on the next surface-available callback, so it must be set before the texture
     * becomes available to stop the automatic start.
     */
    public void setExternalControl(boolean externalControl) {
        this.externalControl = externalControl;
    }

    public void setUpdateTimeInterval(int intervalMilliSecond) {
        mediaPlayer.setUpdateTimeInterval(intervalMilliSecond);
    }
}
