/*
 * A FrameLayout that plays a video on a SurfaceView through a VideoProxy, with a mask image, a
 * looping loading animation and a control overlay inside a container. playUrl resets the player,
 * loads a source and shows the mask and loading animation. onPrepared hides them, fits the surface
 * to the video aspect ratio and seeks to the stored position. Surface callbacks attach and detach
 * the player's display, and overlay actions go to the player and then to a PlaybackListener.
 * Player errors other than three network codes rebuild the player, at most once every two seconds,
 * and playback resumes from the stored position.
 */
package com.alvevel.media.video.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.ui.widget.LottieFixView;

import com.alvevel.media.video.ui.AbstractControlView;
import com.alvevel.media.video.ui.CommonControlView;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;

import analytics.report.JsonMap;
import app.media.player.PlayerControlListener;
import app.media.player.VideoProxy;
import app.res2.ViewIds;
import app.common.media.LayoutIds;
import app.util.MediaPlayer2;

public class VideoPlayDragView extends FrameLayout implements MediaPlayer2.PlayerStateListener, MediaPlayer2.CompletionListener, PlayerControlListener, VideoProxy.ControlStateListener, MediaPlayer2.ErrorListener {
    SurfaceView surfaceView;
    ImageView maskView;
    LottieFixView loadingView;
    FrameLayout container;
    private AbstractControlView controlView;
    private String dataSource;
    private PlaybackListener listener;
    CommonControlView commonControlView;
    /**
     * Position in ms that onPrepared seeks to. It is set by seekTo and by playUrl with a non-zero
     * time, not by playback progress, so it survives player rebuilds.
     */
    private int currentPosition;
    /**
     * Passed to the control view by setState. While it is 0, completion does not arm the control
     * auto-hide.
     */
    private int state = 0;
    private VideoProxy player;
    private SurfaceHolder surfaceHolder;
    /**
     * Surface size last computed by setVideoFullScreen, 0 until that succeeds. surfaceChanged
     * compares against it and updateCommonLayout reuses it.
     */
    private int videoHeight;
    private int videoWidth;
    View rootView;
    private long lastRetryTime = 0L;//上次重新创建播放器的时间
    /**
     * Kept so that setupSurface can remove the previous callback before adding a new one, leaving
     * only one registered.
     */
    private SurfaceHolder.Callback surfaceCallback;


    public VideoPlayDragView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoPlayDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoPlayDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters here. The player must exist before setControlView reads its state, and the
     * views must be found before setupSurface uses surfaceView and loadingView. commonControlView
     * must exist before adjustCloseButton. The overlay starts hidden, with the close button at top
     * margin 0.
     */
    private void initView() {
        player = new VideoProxy();
        FrameLayout.inflate(getContext(), LayoutIds.media_fragment_video_player, this);
        surfaceView = this.findViewById(ViewIds.surfaceView);
        maskView = this.findViewById(ViewIds.imvVideoMask);
        loadingView = this.findViewById(ViewIds.imvLoading);
        container = this.findViewById(ViewIds.vgContainer);
        rootView = this.findViewById(ViewIds.mediaRootView);
        setupSurface();
        bindPlayerCallbacks();
        commonControlView = new CommonControlView(getContext());
        this.setControlView(commonControlView);
        this.setCommonViewGone(true);
        adjustCloseButton(0);
    }

    /**
     * Syncs the newly installed control view with the player's current state and routes its
     * actions back to this view.
     */
    private void initControlView() {
        controlView.setPlayStatus(player.getControlState());
        controlView.setOnActionListener(this);
        updateControlOrientation();
    }

    private void showLoading() {
        loadingView.setVisibility(VISIBLE);
        loadingView.playAnimation();
    }

    @Override
    public void onCompletion(MediaPlayer2 mp) {
        if (controlView != null && state != 0) {
            controlView.armAutoHide();
        }
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onPrepared(MediaPlayer2 mp) {
        Logger2.log("onPrepared");
        maskView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingView.cancelAnimation();
        setVideoFullScreen(0);
        seekTo(currentPosition);
    }

    @Override
    public boolean onError(MediaPlayer2 mediaPlayer, int what, int extra) {
        // These three codes are only logged as network errors; any other code rebuilds the player.
        // Every error returns true.
        if (what == -1004 || what == 100 || what == -110) {
            Log.i("tag5", "网络异常");
        } else {
            Log.i("tag5", "视频播放异常");
            restartPlayer();
        }
        return true;
    }

    /**
     * 调整关闭按钮的位置和点击区域
     */
    public void adjustCloseButton(int rootMargins) {
        // Negative margins are clamped to 0.
        int topMarginss = rootMargins;
        if (topMarginss < 0) {
            topMarginss = 0;
        }
        ImageView closeView = commonControlView.getImgCloseView();
        // The cast requires the close view's parent to be a ConstraintLayout. The view is set to
        // 54 by 46 dp with padding of 20 dp left, 12 dp top and 10 dp right and bottom.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) closeView.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = (topMarginss);
        params.width = DisplayUtils.dpToPx(54.0F,getContext());
        params.height = DisplayUtils.dpToPx(46.0F,getContext());
        closeView.setLayoutParams(params);
        int paddingX = DisplayUtils.dpToPx(20.0F,getContext());
        int paddingY = DisplayUtils.dpToPx(12.0F,getContext());
        int paddingH = DisplayUtils.dpToPx(10.0F,getContext());
        closeView.setPadding(paddingX, paddingY, paddingH, paddingH);
    }

    /**
     * Sizes the control overlay, centred, to the surface rectangle last computed by
     * setVideoFullScreen. Before that computation succeeds, the overlay is 0 by 0.
     */
    public void updateCommonLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.gravity = Gravity.CENTER;
        params.width = videoWidth;
        params.height = videoHeight;
        commonControlView.setLayoutParams(params);
    }

    public void restartPlayer() {
        // Rebuilds are throttled. A call within 2000 ms of the previous rebuild does nothing, so
        // repeated errors cannot chain rebuilds.
        if (System.currentTimeMillis() - lastRetryTime < 2000) {
            return;
        }
        lastRetryTime = System.currentTimeMillis();
        // The old instance is released first. The new proxy needs fresh surface and player
        // callbacks because the listeners were bound to the old one.
        player.release();
        player = new VideoProxy();
        setupSurface();
        bindPlayerCallbacks();
        // An existing surface does not report surfaceCreated again, so the stored holder is
        // attached directly. If no surface exists yet, the callback attaches it later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        // playUrl with time 0 leaves currentPosition unchanged, so onPrepared seeks back to the
        // last stored position.
        setDataAndPlay(dataSource);
        play();
    }

    public FrameLayout getCommonView() {
        return container;
    }

    public JsonMap getCurrentTime() {
        JsonMap jsonMap = new JsonMap();
        jsonMap.put("currentTime", this.player.getCurrentPosition());
        jsonMap.put("totalTime", this.player.getDuration());
        return jsonMap;
    }

    public boolean getIsPlaying() {
        return player.isPlaying();
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFullScreen();
        }
    }

    /**
     * The callbacks read the player field rather than a captured instance, so after a rebuild they
     * drive the new player. surfaceCreated stores the holder for restartPlayer, and
     * surfaceDestroyed clears it.
     */
    protected void setupSurface() {
        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Refits only when the surface size differs from the last computed rectangle.
                if (videoHeight != height || videoWidth != width) {
                    setVideoFullScreen(0);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
                surfaceHolder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
                surfaceHolder = null;
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        loadingView.setAnimation("media_loading.json");//默认loading动画
        loadingView.loop(true);//默认循环
    }


    public boolean isPlayingNow() {
        return player.isPlaying();
    }

    public void stop() {
        this.player.release();
    }

    public void play() {
        this.player.play();
    }


    protected void bindPlayerCallbacks() {
        player.setPreparedListener(this);
        player.setCompletionListener(this);
        player.setControlStateListener(this);
        player.setErrorListener(this);
    }

    @Override
    public void onClickPauseOrPlay() {
        // The player is toggled before the listener is told.
        player.togglePlayPause();
        if (listener != null) {
            listener.onPauseOrPlay();
        }
    }

    @Override
    public void onClose() {
        if (listener != null) {
            listener.onClose2();
        }
    }

    /**
     * The time is stored before seeking, so onPrepared seeks to it again after a later load or
     * rebuild.
     */
    public void seekTo(long time) {
        currentPosition = (int) time;
        if (player != null) {
            player.seekToMillis(time);
        }
    }

    /**
     * Resets and reloads the current player instance. A time of 0 keeps the previous
     * currentPosition rather than resetting it. The mask and loading animation stay visible until
     * onPrepared.
     */
    public void playUrl(String url, long timeMillis) {
        if (getContext() != null) {
            player.reset();
            this.dataSource = url;
            if (timeMillis != 0) {
                currentPosition = (int) timeMillis;
            }
            player.load(getContext(), url);
            maskView.setVisibility(VISIBLE);
            showLoading();
            if (controlView != null) {
                controlView.armAutoHide();
            }
        }
    }

    @Override
    public void onControlState(AbstractControlView.PlayStatus status) {
        if (controlView != null) {
            controlView.setPlayStatus(status);
        }
    }

    /**
     * Requires controlView to be set; it is called from initControlView after installation.
     */
    public void updateControlOrientation() {
        if (DisplayUtils.isLandscape(getContext())) {
            controlView.switchToLandscape();
        } else {
            controlView.switchToPortrait();
        }
    }

    public void setCloseFullListener(PlaybackListener closeFullListener) {
        listener = closeFullListener;
    }

    public void setCommonViewGone(boolean b) {
        if (null != commonControlView) {
            commonControlView.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Accepts only one control view. Once the container has any child, the call returns without
     * installing or initialising the view.
     */
    public void setControlView(AbstractControlView view) {
        if (container.getChildCount() > 0) {
            return;
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controlView = view;
        initControlView();
    }

    public void setDataAndPlay(String playUrl) {
        playUrl(playUrl, 0L);
    }

    public void setFullButtonShow(boolean show) {
        this.commonControlView.setFullScreenVisible(show);
    }

    public void setState(int state) {
        this.state = state;
        this.commonControlView.setCurrentState(state);
    }

    public void setUpdateTimeInterval(int interval) {
        player.setUpdateInterval(interval);
    }

    /**
     * @param height 显示区域高度，不大于0时使用容器高度
     */
    public void setVideoFullScreen(int height) {
        // Fits the video's aspect ratio inside the container, centred. For example, a 1920x1080
        // video (ratio 1.78) in a 1080x1920 container (0.56) takes the else branch, giving width
        // 1080 and height 607. A 720x1280 video in a 1920x1080 container gives width 607 and
        // height 1080.
        if (player != null && surfaceView != null) {
            //视频分辨率
            int w = player.getVideoWidth();
            int h = player.getVideoHeight();
            int sw = rootView.getWidth();//容器大小
            int sh = rootView.getHeight();//容器大小
            if (height > 0) {
                sh = height;
            }
            // A zero video or container height would make a ratio divide by zero. In that case the
            // surface layout is left unchanged.
            if (h == 0 || sh == 0) {
                return;
            }
            float dar = (float) w / h;
            float car = (float) sw / sh;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            params.gravity = Gravity.CENTER;
            if (dar < car) {//视频比容器更窄，用容器高度计算出所需的宽度
                params.width = (int) (dar * sh);
                params.height = sh;
            } else {
                params.width = sw;
                params.height = (int) (sw / dar);
            }
            videoWidth = params.width;
            videoHeight = params.height;
            surfaceView.setLayoutParams(params);
        }
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void releasePlayer() {
        player.release();
    }

    @Override
    public void onSeek(float progress) {
        if (listener != null) {
            // progress is taken as a fraction of the duration. With 60000 ms and 0.25, the
            // listener receives 15000 before the player seeks.
            listener.onSeek((int) (player.getDuration() * progress));
        }
        player.seekToProgress(progress);
    }

    public void hideControls() {
        if (controlView != null) {
            controlView.toggleControls();
        }
    }
    /**
     * Outward events from this view: onFullScreen fires from onFinish, onClose2 from onClose, and
     * onSeek carries the target in ms.
     */
    public interface PlaybackListener {
        void onCompletion();

        void onFullScreen();

        void onClose2();

        void onPauseOrPlay();

        void onSeek(int progress);

    }
}
