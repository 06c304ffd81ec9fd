/*
 * Hosts a video player inside a ConstraintLayout. It builds a VideoProxy, inflates the texture
 * layout and registers itself as the player's listener for prepare, completion, state, progress,
 * error and info events. State changes show or hide a looping loading animation with a mask, and
 * onPrepared removes the cover image. Play state and progress go to an attached VideoControl, and
 * play state also goes to one optional listener. The view registers for Application activity
 * lifecycle callbacks and acts only on its own Activity: it pauses there, resumes if it was
 * playing, and releases the player and unregisters on destroy. When the player reports a new video
 * size, on attach, and after a configuration change, the TextureView is resized to fit
 * mediaRootView at the video's aspect ratio.
 */
package com.alvevel.media.video.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevel.business.app.AppHolder;
import cn.cydevex.ui.widget.LottieFixView;
import com.obvalia.utils.Logger2;
import lib.media.player.R;
import app.util.MediaPlayer2;
import app.media.player.DurationProvider;
import app.media.player.PlayerState;
import app.media.player.VideoProxy;

public class VideoView2 extends ConstraintLayout implements MediaPlayer2.PlayerStateListener, MediaPlayer2.CompletionListener, MediaPlayer2.ErrorListener, MediaPlayer2.InfoListener, VideoProxy.PlayStateListener, VideoProxy.ProgressListener, Application.ActivityLifecycleCallbacks, DurationProvider {

    /**
     * Taken from the context in initPlayer; showLoading and setDataAndPlay do nothing while it is
     * null.
     */
    private Activity activity;
    private String dataSource;
    /**
     * Set when the host Activity pauses, so resume restarts playback only if it was running; it is
     * cleared once used.
     */
    private boolean pausedWhilePlaying;
    private VideoProxy mediaPlayer;
    private VideoControl controlView;
    private VideoSizeListener sizeListener;
    private VideoProxy.PlayStateListener playStateChangedListener;
    /**
     * Size in pixels that updateVideoLayout last gave the TextureView, not the source video's
     * size.
     */
    private int videoWidth, videoHeight;

    TextureView textureView;
    ViewGroup mediaRootView;
    LottieFixView loadingView;
    ImageView coverView, videoMask;


    public VideoView2(Context context) {
        super(context);
        initPlayer();
    }

    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
    }

    public VideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
    }

    private void initPlayer() {
        // The context must be an Activity: the cast throws ClassCastException otherwise, and
        // lifecycle events are matched against this context.
        activity = (Activity) getContext();
        Application application = (Application) getContext().getApplicationContext();
        // Paired with the unregister-then-register in onAttachedToWindow and the unregister in
        // onActivityDestroyed.
        application.registerActivityLifecycleCallbacks(this);
        Logger2.d("VideoView:has register1");
        mediaPlayer = new VideoProxy();
        // Inflation must come before initViews, which looks up the layout's child views and hands
        // the texture to the player.
        inflate(getContext(), R.layout.cartoon_video_texture_view, this);
        initViews();
        bindPlayerCallbacks();
    }

    private void hideLoading() {
        videoMask.setVisibility(GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.cancelAnimation();
    }

    private void showLoading() {
        if (activity == null) return;
        videoMask.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
    }

    /**
     * Fits the video inside mediaRootView at its aspect ratio. A video that is relatively narrower
     * than the container fills the height; otherwise it fills the width. For example, a 1920x1080
     * video in a 1080x1920 container gives 1.778, which is not below 0.5625, so the size is 1080
     * wide and 1080/1.778 = 607 high. A 720x1280 video in a 1080x1080 container gives 0.5625,
     * which is below 1.0, so the size is 607 wide and 1080 high.
     */
    public void updateVideoLayout() {
        if (mediaPlayer == null || textureView == null) return;
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int screenWidth = mediaRootView.getWidth();
        int screenHeight = mediaRootView.getHeight();

        // A zero video height or an unlaid-out container would divide by zero, so the current
        // layout is kept.
        if (videoHeight == 0 || screenHeight == 0) return;

        float aspectRatio = (float) videoWidth / (float) videoHeight;
        float screenRatio = (float) screenWidth / (float) screenHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        // Centered, so the unused space falls equally on the two sides the video does not fill.
        params.gravity = Gravity.CENTER;
        if (aspectRatio < screenRatio) {
            params.width = (int) ((float) screenHeight * aspectRatio);
            params.height = screenHeight;
        } else {
            params.width = screenWidth;
            params.height = (int) ((float) screenWidth / aspectRatio);
        }
        this.videoWidth = params.width;
        this.videoHeight = params.height;
        Logger2.d("videoview2 videoWidth=" + params.width + " videoHeight=" + params.height + " screenWidth=" + screenWidth + " screenHeight=" + screenHeight);
        textureView.setLayoutParams(params);
    }

    protected void initViews() {
        mediaRootView = findViewById(R.id.mediaRootView);
        loadingView = findViewById(R.id.imvLoading);
        textureView = findViewById(R.id.surfaceView);
        videoMask = findViewById(R.id.imvVideoMask);
        coverView = findViewById(R.id.ivVideoCover);
        // The player renders into this texture and reports source size changes to the listener
        // below.
        mediaPlayer.setTextureView(textureView);
        mediaPlayer.setVideoSizeListener(new MediaPlayer2.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer2 mp, int width, int height, int sarNum, int sarDen) {
                if (videoHeight == height && videoWidth == width) {
                    // size unchanged
                }
                // Relayout on each reported size change, then pass the player's source size, not
                // the fitted size, to sizeListener.
                updateVideoLayout();

                if (sizeListener != null && mediaPlayer != null) {
                    sizeListener.onVideoSizeChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                }
            }
        });
        loadingView.setAnimation("media_loading.json");
        // Looping keeps the animation running until hideLoading cancels it.
        loadingView.loop(true);
    }

    protected void bindPlayerCallbacks() {
        mediaPlayer.setPreparedListener(this);
        mediaPlayer.setCompletionListener(this);
        mediaPlayer.setPlayStateListener(this);
        mediaPlayer.setProgressListener(this);
        mediaPlayer.setErrorListener(this);
        mediaPlayer.setInfoListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer2 mp) {
        Logger2.log("onPrepared");
        // Being prepared ends the loading state and hides the cover from setVideoCover, so the
        // cover shows only until then.
        hideLoading();
        if (coverView != null && coverView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.GONE);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) mediaPlayer.release();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void onCompletion(MediaPlayer2 mp) {
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }


    @Override
    public boolean onError(MediaPlayer2 mp, int what, int extra) {
        // Errors only stop the loading indicator; a visible cover stays visible.
        hideLoading();
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer2 mp, int what, int extra) {
        return true;
    }

    @Override
    public void onStateChanged(PlayerState state) {
        // PREPARIING shows the loading indicator and PREPARED hides it; all states, these
        // included, are still forwarded below.
        if (state == PlayerState.PREPARIING) {
            showLoading();
        } else if (state == PlayerState.PREPARED) {
            hideLoading();
        }
        if (controlView != null && controlView.getPlayStateChangedListener() != null) {
            controlView.getPlayStateChangedListener().onStateChanged(state);
        }
        if (playStateChangedListener != null) {
            playStateChangedListener.onStateChanged(state);
        }
    }

    /** Told of every play state of this view's player, after the control view. */
    public void setOnPlayStateChangedListener(VideoProxy.PlayStateListener listener) {
        this.playStateChangedListener = listener;
    }

    public void start() {
        if (mediaPlayer != null) mediaPlayer.play();
    }

    public void release() {
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity == getContext()) {
            Logger2.d("VideoPlayView:onActivityCreated");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == getContext()) {
            // Runs only for this view's own Activity: the player is released first, then the
            // callbacks are unregistered.
            mediaPlayer.release();

            Logger2.d("VideoView:has unregister");
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
            Logger2.d("VideoPlayView:onActivityDestroyed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == getContext()) {
            // Read isPlaying before pause() can change it.
            pausedWhilePlaying = mediaPlayer.isPlaying();
            mediaPlayer.pause();

            Logger2.d("VideoPlayView:onActivityPaused");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == getContext()) {
            // Playback resumes only if it was running at pause; otherwise a ready player gets the
            // muted play-then-pause. Volume ends at 1 whatever it was before, replacing any value
            // from setVolume.
            if (pausedWhilePlaying) {
                pausedWhilePlaying = false;
                mediaPlayer.play();
            } else if (mediaPlayer.isReady()) {
                // play and pause again while muted
                setVolume(0);
                mediaPlayer.play();
                mediaPlayer.pause();
                setVolume(1);
            }

            Logger2.d("VideoPlayView:onActivityResumed");
        }
    }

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
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
            ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
            Logger2.d("VideoView:has register2");
            // Posted so it runs after a layout pass has sized mediaRootView; it is skipped if the
            // view was detached in the meantime.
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
        // Waits 300 ms so the size of mediaRootView is read after the new configuration's layout
        // has had time to apply.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVideoLayout();
            }
        }, 300);

    }

    @Override
    public void onProgress(int current, int duration) {
        // Progress goes only to the control view; there is no separate progress listener.
        if (controlView != null && controlView.getPlayProgressListener() != null) {
            controlView.getPlayProgressListener().onProgress(current, duration);
        }
    }

    /**
     * Null detaches the control without calling it; otherwise the control gets the player as its
     * DurationProvider.
     */
    public void setControlView(VideoControl controlView) {
        this.controlView = controlView;
        if(controlView != null) {
            controlView.setMediaPlayer(mediaPlayer);
        }
    }

    public void setDataAndPlay(String data) {
        // Null or empty data is ignored and the current source is kept; loading happens only while
        // an Activity is held.
        if (TextUtils.isEmpty(data)) return;
        dataSource = data;
        if (activity != null) {
            mediaPlayer.load(activity, data);
        }
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    /**
     * Receives the player's source size after each relayout, not the fitted TextureView size.
     */
    public void setSurfaceChangeListener(VideoSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public void setUpdateTimeInterval(int milliSecond) {
        mediaPlayer.setUpdateInterval(milliSecond);
    }

    public void setVideoCover(String videoCoverUrl) {
        // Loaded through the app-wide image loader and shown until onPrepared hides it; an empty
        // URL or a missing cover view is ignored.
        if (TextUtils.isEmpty(videoCoverUrl) || coverView == null) return;
        AppHolder.getInstance().getImageLoader().displayDefault(videoCoverUrl, coverView);
        coverView.setVisibility(View.VISIBLE);
    }

    public void setVolume(float volume) {
        // onActivityResumed may later reset this to 1.
        mediaPlayer.setVolume(volume);
    }

    public void setExternalControl(boolean externalControl) {

    }

    /**
     * 视频大小监听回调
     */
    public interface VideoSizeListener {
        /**
         * 回调
         */
        void onVideoSizeChanged(int width, int height);
    }
}
