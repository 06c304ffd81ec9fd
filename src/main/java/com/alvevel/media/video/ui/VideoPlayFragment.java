/*
 * Plays one video on a SurfaceView inside a fragment, with an optional control overlay placed in
 * vgContainer. A VideoProxy is created in onCreate, wired to the bound views in onCreateView and
 * released in onDestroy. Callers start media with play or playFromPosition, which show a mask and
 * loading animation until onPrepared hides them, fits the surface to the video and seeks to the
 * remembered start offset. Fragment pause and resume save and restore whether playback was
 * running. Player events and overlay actions are passed on to the host activity when it implements
 * VideoPlayFragmentListener.
 */
package com.alvevel.media.video.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cydevex.ui.widget.LottieFixView;

import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import app.util.ContextUtils;

import media.lib.core.R;
import app.media.player.PlayerControlListener;
import app.media.player.VideoProxy;

import app.util.MediaPlayer2;

/**
 * One instance serves as the proxy's prepared, completion, error and control-state listener and as
 * the overlay's action listener, so events flow through it in both directions.
 */
public class VideoPlayFragment
        extends Fragment
        implements MediaPlayer2.PlayerStateListener, MediaPlayer2.CompletionListener, PlayerControlListener, VideoProxy.ControlStateListener,
        MediaPlayer2.ErrorListener {

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;

    @BindView(R.id.imvVideoMask)
    ImageView imvVideoMask;

    @BindView(R.id.imvLoading)
    LottieFixView imvLoading;

    @BindView(R.id.vgContainer)
    FrameLayout vgContainer;

    @BindView(R.id.mediaRootView)
    View rootView;

    /**
     * Holds the size the surface was last laid out to by updateVideoLayout, not the source video
     * size; the size listener in initPlayer compares new reports against these values.
     */
    private int videoWidth;
    private int videoHeight;

    private VideoProxy player;

    /**
     * Set in onPause and consumed once in onResume to decide whether playback restarts.
     */
    private boolean wasPlayingOnPause;

    /**
     * Start offset in milliseconds that onPrepared seeks to; it is narrowed from long with an int
     * cast, so offsets above Integer.MAX_VALUE wrap.
     */
    private int positionMs;

    /**
     * Optional overlay; it stays null until setControlView is called.
     */
    private AbstractControlView controlView;

    private SurfaceHolder surfaceHolder;

    /**
     * When true, onResume never adds the full-screen window flag.
     */
    private boolean skipFullScreen = false;

    /**
     * Each dispatch checks the activity with instanceof, so a host that does not implement this
     * interface gets no callbacks.
     */
    public interface VideoPlayFragmentListener {
        void onPlayComplete();

        void onFinish();

        void onClose();

        void onControlState(AbstractControlView.PlayStatus playStatus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The proxy is created before any view exists, so onCreateView can configure it.
        player = new VideoProxy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_fragment_video_player, container, false);
        // Binding has to happen before initPlayer, which reads surfaceView and imvLoading.
        ButterKnife.bind(this, view);
        initPlayer();
        bindPlayerListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured before pause is called, since pausing makes isPlaying false.
        wasPlayingOnPause = player.isPlaying();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is added at most once per fragment instance, and not when the activity is
        // destroyed or setSkipFullScreen(true) was called.
        if (!ContextUtils.isDestroyed(getActivity())) {
            if (!fullScreenApplied && !skipFullScreen) {
                fullScreenApplied = true;
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        // Playback running at pause time restarts; otherwise a ready player is played and paused
        // straight away, leaving it paused.
        if (wasPlayingOnPause) {
            wasPlayingOnPause = false;
            player.play();
        } else if (player.isReady()) {
            player.play();
            player.pause();
        }
    }

    @OnClick(R.id.mediaRootView)
    public void onRootClick() {
        if (controlView != null) {
            controlView.toggleControls();
        }
    }

    protected void initPlayer() {
        player.setSurfaceView(surfaceView);
        player.setVideoSizeListener(new MediaPlayer2.VideoSizeListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer2 mp, int videoWidth, int videoHeight, int sarNum, int sarDen) {
                // Relayouts when the reported size differs from the last fitted size; a 1280x720
                // video fitted into a 1080x1920 root is stored as 1080x607, so a later report of
                // 1280x720 still triggers a refit.
                if (VideoPlayFragment.this.videoHeight != videoHeight
                        || VideoPlayFragment.this.videoWidth != videoWidth) {
                    updateVideoLayout();
                }
            }
        });
        // The asset is set and looped once here; showLoading and the prepare and error callbacks
        // only start and stop it.
        imvLoading.setAnimation("media_loading.json");
        imvLoading.loop(true);
    }

    protected void bindPlayerListeners() {
        player.setPreparedListener(this);
        player.setCompletionListener(this);
        player.setControlStateListener(this);
        player.setErrorListener(this);
    }

    /**
     * Runs once the media is prepared: hides the mask and loading animation, fits the surface and
     * seeks to positionMs, which is 0 after play and the requested offset after playFromPosition.
     */
    @Override
    public void onPrepared(MediaPlayer2 player) {
        Logger2.info("onPrepared");
        imvVideoMask.setVisibility(View.GONE);
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();
        updateVideoLayout();
        seekTo(positionMs);

    }

    @Override
    public void onCompletion(MediaPlayer2 player) {
        if (getActivity() instanceof VideoPlayFragmentListener) {
            ((VideoPlayFragmentListener) getActivity()).onPlayComplete();
        }
        if (null != controlView) {
            // Re-arms the overlay's auto-hide after the host has been told of completion.
            controlView.armAutoHide();
        }
    }

    @Override
    public boolean onError(MediaPlayer2 player, int what, int extra) {
        // Every error is reported as handled; the loading animation is stopped and hidden.
        imvLoading.setVisibility(View.GONE);
        imvLoading.cancelAnimation();
        return true;
    }

    @Override
    public void onFinish() {
        if (getActivity() instanceof VideoPlayFragmentListener) {
            ((VideoPlayFragmentListener) getActivity()).onFinish();
        }
    }

    @Override
    public void onClickPauseOrPlay() {
        player.togglePlayPause();
    }

    @Override
    public void onClose() {
        if (getActivity() instanceof VideoPlayFragmentListener) {
            ((VideoPlayFragmentListener) getActivity()).onClose();
        }
    }

    @Override
    public void onControlState(AbstractControlView.PlayStatus playStatus) {
        if (controlView != null) {
            controlView.setPlayStatus(playStatus);
        }
        if (getActivity() instanceof VideoPlayFragmentListener) {
            ((VideoPlayFragmentListener) getActivity()).onControlState(playStatus);
        }
    }

    @Override
    public void onSeek(float progress) {
        player.seekToProgress(progress);
    }

    /**
     * Must be called while vgContainer is still empty, otherwise it throws, so only one overlay is
     * ever attached. The overlay fills the container, receives control actions and is given the
     * current play status and orientation mode.
     */
    public void setControlView(AbstractControlView view) {
        if (vgContainer.getChildCount() > 0) {
            throw new RuntimeException("should set controlView earlier");
        }
        vgContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.controlView = view;
        setupControlView();
    }

    private void setupControlView() {
        controlView.setPlayStatus(player.getControlState());
        controlView.setOnActionListener(this);
        refreshControlViewVisibility();
    }

    /**
     * Records the offset so a later onPrepared seeks there again, and also seeks the current
     * player right away.
     */
    public void seekTo(long position) {
        positionMs = (int) position;
        if (null != player) {
            player.seekToMillis(position);
        }
    }

    /**
     * Fits the surface inside rootView at the video's aspect ratio, centred. A 1280x720 video
     * (rate about 1.778) in a 1080x1920 root (rate 0.5625) takes the else branch and gets
     * 1080x607; a 720x1280 video (0.5625) in a 1920x1080 root takes the first branch and gets
     * 607x1080.
     */
    private void updateVideoLayout() {

        if (player == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        int frameLayoutWidth = rootView.getWidth();
        int frameLayoutHeight = rootView.getHeight();
        // Stops while the video or root height is still 0, because that would make the ratio
        // infinite.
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
        // Stores the fitted size for the comparison in the video size listener.
        this.videoWidth = params.width;
        this.videoHeight = params.height;
        surfaceView.setLayoutParams(params);
    }

    public void play(String filePath) {
        playFromPosition(filePath, 0);
    }


    private void showLoading() {
        // Does nothing once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }
        imvLoading.setVisibility(View.VISIBLE);
        imvLoading.playAnimation();
    }

    /**
     * Ignored without an activity. Resets the player, stores the offset for onPrepared, loads the
     * file and covers the surface with the mask and loading animation until preparation finishes.
     */
    public void playFromPosition(String filePath, long position) {
        if (getActivity() != null) {
            player.reset();
            positionMs = (int) position;
            player.load(getActivity(), filePath);
            imvVideoMask.setVisibility(View.VISIBLE);
            showLoading();
            if (controlView != null) {
                controlView.armAutoHide();
            }
        }
    }

    public void bindSurfaceHolder() {
        // Gives the stored holder to the player; with none stored it only logs an error.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        } else {
            Logger2.error("surfaceHolder is null!!!");
        }
    }

    /**
     * Set once the full-screen flag has been added, so onResume does not add it again.
     */
    private boolean fullScreenApplied;

    public void setSkipFullScreen(boolean skipFullScreen) {
        this.skipFullScreen = skipFullScreen;
    }

    public int getCurrentPosition() {
        if (null != player) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public void resume() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    public void setUpdateInterval(int i) {
        player.setUpdateInterval(i);
    }

    public View getRootView() {
        return rootView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    /**
     * Applies portrait or landscape mode to the overlay now, then refits the surface 200 ms later
     * on rootView's queue; exceptions from the refit are printed and not rethrown.
     */
    public void updateLayoutDelayed() {
        refreshControlViewVisibility();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    updateVideoLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 200);
    }

    /**
     * Picks the overlay mode from the current orientation and expects controlView to be set.
     */
    private void refreshControlViewVisibility() {
        if (DisplayUtils.isLandscape(getContext())) {
            controlView.switchToLandscape();
        } else {
            controlView.switchToPortrait();
        }

    }

    public void showControlView() {
        if (null != controlView) {
            // Passes state 1 to the overlay; without an overlay nothing happens.
            controlView.changeState(1);
        }

    }
}
