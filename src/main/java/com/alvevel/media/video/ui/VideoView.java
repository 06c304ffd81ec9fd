/*
 * Self-contained video view that inflates a TextureView layout with cover image, mask and loading
 * animation, and drives a VideoProxy through it. Playback needs both a data source and a texture
 * surface: setDataAndPlay stores the source and loads it only once a surface exists, while
 * onSurfaceTextureAvailable creates that surface, loads the stored source and plays unless
 * external control is set. The view registers for activity lifecycle callbacks and reacts only to
 * its own activity, pausing, resuming and finally releasing the player. State and progress events
 * toggle the loading UI and are passed to an optional VideoControl.
 */
package com.alvevel.media.video.ui;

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

import com.obvalia.utils.Logger2;

import app.image.UniversalImageLoader;
import media.lib.core.R;
import app.util.MediaPlayer2;
import app.media.player.DurationProvider;
import app.media.player.PlayerState;
import app.media.player.VideoProxy;

/**
 * 小视频播放page, 集成控制view
 *
 */
public class VideoView extends ConstraintLayout
        implements MediaPlayer2.PlayerStateListener, MediaPlayer2.CompletionListener,
        MediaPlayer2.ErrorListener, MediaPlayer2.InfoListener,
        VideoProxy.PlayStateListener, VideoProxy.ProgressListener,
        Application.ActivityLifecycleCallbacks, DurationProvider {

    /**
     * Receives the player's video dimensions, not the texture size, each time the texture is
     * resized.
     */
    public interface SurfaceSizeListener {
        void onSurfaceSizeChanged(int width, int height);
    }

    ViewGroup rootView;
    ImageView coverView;
    LottieFixView loadingView;
    ImageView maskView;
    TextureView textureView;
    private String dataSource;
    private Surface surface;
    private SurfaceSizeListener sizeChangeListener;
    private VideoProxy player;
    private VideoControl controlView;
    /**
     * Fitted TextureView size from the last updateVideoLayout, compared against each new texture
     * size.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Set when the activity pauses and consumed once when it resumes.
     */
    private boolean wasPlaying;
    /**
     * Cast from the context in init, so the view must be created with an Activity context or
     * construction throws ClassCastException.
     */
    private Activity activity;
    /**
     * When true, a newly available surface does not start playback and the caller must call start.
     */
    private boolean externalControl = false;

    public void setExternalControl(boolean externalControl) {
        this.externalControl = externalControl;
    }

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Fits the texture view inside rootView at the video's aspect ratio, centred. A 720x1280 video
     * (rate 0.5625) in a 1080x1080 root (rate 1.0) takes the first branch and gets 607x1080; a
     * 1000x500 video (rate 2.0) in the same root takes the else branch and gets 1080x540.
     */
    private void updateVideoLayout() {
        if (player == null) {
            return;
        }
        if (textureView == null) {
            return;
        }

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        int frameLayoutWidth = rootView.getWidth();
        int frameLayoutHeight = rootView.getHeight();
        // Stops while either height is still 0, because the ratio would be infinite.
        if (videoHeight == 0 || frameLayoutHeight == 0) {
            return;
        }

        float videoRate = (float) videoWidth / (float) videoHeight;
        float frameLayoutRate = (float) frameLayoutWidth / (float) frameLayoutHeight;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.gravity = Gravity.CENTER;

        if (videoRate < frameLayoutRate) {
            params.width = (int) (videoRate * frameLayoutHeight);
            params.height = frameLayoutHeight;
        } else {
            params.width = frameLayoutWidth;
            params.height = (int) (frameLayoutWidth / videoRate);
        }
        this.videoWidth = params.width;
        this.videoHeight = params.height;
        Logger2.debug("videoview2 videoWidth=" + params.width + " videoHeight=" + params.height
                + " screenWidth=" + frameLayoutWidth + " screenHeight=" + frameLayoutHeight);

        textureView.setLayoutParams(params);

    }

    private void hideLoading() {
        maskView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.cancelAnimation();
    }

    private void init() {
        // The view registers through the application here, and onAttachedToWindow unregisters
        // before registering again, so repeated attachment keeps a single registration.
        activity = (Activity) getContext();
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(this);
        Logger2.debug("VideoView:has register1");
        player = new VideoProxy();
        // The player must exist before inflation, since bindPlayerListeners configures it right
        // after the children are looked up.
        ViewGroup.inflate(getContext(), R.layout.growup_video_texture_view, this);
        bindViews();
        bindPlayerListeners();
    }

    private void showLoading() {
        if (activity == null) {
            return;
        }
        maskView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    @Override
    public void onPrepared(MediaPlayer2 player) {
        Logger2.info("onPrepared");
        hideLoading();
        updateVideoLayout();

        if (coverView != null && coverView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer2 player) {

    }

    @Override
    public boolean onError(MediaPlayer2 player, int what, int extra) {
        Logger2.info("onError what=" + what + " extra=" + extra);
        hideLoading();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer2 player, int what, int extra) {
        return true;
    }

    protected void bindViews() {
        rootView =  findViewById(R.id.mediaRootView);
        loadingView = findViewById(R.id.imvLoading);
        textureView = findViewById(R.id.surfaceView);
        maskView = findViewById(R.id.imvVideoMask);
        coverView = findViewById(R.id.ivVideoCover);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                Logger2.debug("videoview surfaceCreated surface:" + surface + " width:" + width
                        + " height:" + height);
                // Wraps the texture in a Surface, loads the stored source and attaches the
                // surface, then plays unless externalControl is set; setDataAndPlay does not load
                // when dataSource is empty.
                if (null != surface) {
                    VideoView.this.surface = new Surface(surface);
                    setDataAndPlay(dataSource);
                    VideoView.this.player.setSurface(VideoView.this.surface);
                    if (!externalControl) {
                        VideoView.this.player.play();
                    }
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Logger2.debug("videoview surfaceDestroyed");
                // Returning true lets TextureView release the SurfaceTexture. The Surface is
                // released and playback pauses until a new texture arrives.
                VideoView.this.player.setSurface(null);
                VideoView.this.player.pause();
                if (VideoView.this.surface != null) {
                    VideoView.this.surface.release();
                }
                VideoView.this.surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Logger2.debug("videoview width=" + width + " height=" + height);

                // Refits only when the new texture size differs from the last fitted size; the
                // listener is then given the player's video dimensions.
                if (videoHeight != height || videoWidth != width) {
                    updateVideoLayout();
                }

                if (sizeChangeListener != null && player != null) {
                    sizeChangeListener.onSurfaceSizeChanged(player.getVideoWidth(),
                            player.getVideoHeight());
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                Logger2.debug("videoview onSurfaceTextureUpdated");
            }
        });
        loadingView.setAnimation("media_loading.json");
        loadingView.loop(true);
    }

    protected void bindPlayerListeners() {
        player.setPreparedListener(this);
        player.setCompletionListener(this);
        player.setPlayStateListener(this);
        player.setProgressListener(this);
        player.setErrorListener(this);
        player.setInfoListener(this);
    }

    public void release() {
        if (null != player) {
            player.release();
        }
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void attachSurface() {
        // With no texture surface yet, or after it was destroyed, this only logs.
        if (surface != null) {
            player.setSurface(surface);
        } else {
            Logger2.info("surface is null!!!");
        }
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    public void start() {
        player.play();
    }

    @Override
    public void onStateChanged(PlayerState playerState) {
        if (playerState == PlayerState.PREPARIING) {
            showLoading();
        } else if (playerState == PlayerState.PREPARED) {
            hideLoading();
        }

        if (null != controlView && null != controlView.getPlayStateChangedListener()) {
            controlView.getPlayStateChangedListener().onStateChanged(playerState);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // These callbacks fire for every activity in the application, so each handler first
        // compares against this view's own context.
        if (activity == getContext()) {
            Logger2.debug("VideoPlayView:onActivityCreated");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == getContext()) {
            // Releases the player and unregisters, so the application no longer keeps this view as
            // a callback once its activity is gone.
            player.release();
            Logger2.debug("VideoView:has unregister");
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
            Logger2.debug("VideoPlayView:onActivityDestroyed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == getContext()) {
            // Recorded before pause is called, since pausing clears the playing state.
            wasPlaying = player.isPlaying();
            player.pause();
            Logger2.debug("VideoPlayView:onActivityPaused");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == getContext()) {
            // Playback running at pause time restarts; otherwise a ready player is played and
            // paused at volume 0 to keep the step silent, and volume is then set to 1, replacing
            // any value set earlier through setVolume.
            if (wasPlaying) {
                wasPlaying = false;
                player.play();
            } else if (player.isReady()) {
                setVolume(0);
                player.play();
                player.pause();
                setVolume(1);
            }
            Logger2.debug("VideoPlayView:onActivityResumed");
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity == getContext()) {
            Logger2.debug("VideoPlayView:onActivityStarted");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == getContext()) {
            Logger2.debug("VideoPlayView:onActivityStopped");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lifecycle re-registration only happens for an Activity context.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
            ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
            Logger2.debug("VideoView:has register2");

            // Posted to the message queue so rootView can be laid out first; the attachment check
            // skips the refit if the view was detached in between.
            post(new Runnable() {
                @Override
                public void run() {
                    if (isAttachedToWindow()) {
                        updateVideoLayout();
                    }
                }
            });
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refits 300 ms after a configuration change, giving the new layout time to settle; unlike
        // the attach path it does not check attachment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVideoLayout();
            }
        }, 300);
    }

    @Override
    public void onProgress(int currentPosition, int duration) {

        // Progress is forwarded only when a control with a progress listener is set.
        if (null != controlView && null != controlView.getPlayProgressListener()) {
            controlView.getPlayProgressListener().onProgress(currentPosition, duration);
        }

    }

    /**
     * The control receives the same proxy and can drive playback directly; passing null stops
     * state and progress forwarding.
     */
    public void setControlView(VideoControl controlView) {
        this.controlView = controlView;
        if (null != controlView) {
            controlView.setMediaPlayer(player);
        }
    }

    /**
     * An empty or null source is ignored and keeps the previous one. The source is stored before
     * the surface check so onSurfaceTextureAvailable can load it later; with a surface and an
     * activity it loads and attaches at once, but starting playback is left to the caller or the
     * surface callback.
     */
    public void setDataAndPlay(String dataSource) {
        if (TextUtils.isEmpty(dataSource)) {
            return;
        }

        this.dataSource = dataSource;

        if (surface == null) {
            return;
        }
        if (activity != null) {
            player.load(activity, dataSource);
            attachSurface();
        }
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setSurfaceChangeListener(SurfaceSizeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setUpdateTimeInterval(int interval) {
        player.setUpdateInterval(interval);
    }

    public void setVideoCover(String cover) {
        // The cover is shown only for a non-empty URL and a bound cover view; onPrepared hides it
        // again.
        if (!TextUtils.isEmpty(cover)) {
            if (null != coverView) {
                UniversalImageLoader.getInstance().loadImage(cover, coverView);
                coverView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * onActivityResumed resets volume to 1 when it replays a paused, ready player.
     */
    public void setVolume(float volume) {
        player.setVolume(volume);
    }
}
