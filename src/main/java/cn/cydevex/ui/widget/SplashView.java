/*
 * Shows a full-screen splash that is either a video or an image with two looping animations. The
 * choice uses the shared SplashManager data plus an optional default bitmap and default video URL.
 * Outcomes go to the listeners tagged 1 for video, 2 for image and 3 when nothing could be shown.
 * Attaching to a window runs showWhenReady, and a later onParseComplete can also start the
 * content; both paths go through startSplashContent. Video waits for the surface, then onPrepared
 * starts playback and posts a timeout of the video's length, while an image posts a 3 to 10 second
 * timeout. Image taps are mapped to hot areas from the last touch-down point, and detaching
 * releases the player, timers, animations and pending handler work.
 */
package cn.cydevex.ui.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.cydevex.splash.SplashManager;

import app.base.res.DimenRes;
import app.base.res.DrawableRes2;
import app.base.res.IdRes2;
import app.base.res.LayoutRes2;
import app.util.DeviceUtils;

import com.obvalia.utils.AppConfig;
import com.obvalia.utils.Logger2;

public class SplashView extends RelativeLayout
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, SplashManager.OnParseCompleteListener,
        View.OnTouchListener {
    /**
     * Receives the splash outcome; in every call made by this class, type is 1 for video, 2 for
     * image and 3 when there was nothing to show.
     */
    public interface SplashListener {
        /**
         * Called for a tap on the image (type 2, with the image route) or on the video surface
         * (type 1, with the video route).
         */
        void onClickAction(int type, String route, long planId);

        /**
         * Called when the user presses skip, when an image tap lands near the skip button, or with
         * type 3 when no content can be shown.
         */
        void onFinish2(int type);

        /**
         * Called when a posted display timeout runs out: type 1 after the video's duration, type 2
         * after the image display time.
         */
        void onTimeout(int type);
    }

    /**
     * Told when content is chosen, with type 1 for video and 2 for image; callers here do not read
     * the returned boolean.
     */
    public interface ShowListener {
        boolean onShow(int type, long planId);
    }

    /**
     * Receives the splash ImageView so the caller can adjust it; registering one also turns off
     * scaling by width.
     */
    public interface ImageViewParamListener {
        void onImageViewReady(ImageView image);
    }

    /**
     * Gates the start on attach: when a gate is set and canInit returns false, onAttachedToWindow
     * starts nothing.
     */
    public interface InitListener2 {
        boolean canInit();
    }

    /**
     * Set by showWhenReady; onParseComplete starts content only once this is true.
     */
    boolean attached = false;
    private SurfaceHolder surfaceHolder = null;
    private ConstraintLayout guideContainer;
    private ImageView logoView;
    private TextView skipView;
    private SurfaceView videoSurface;
    private MediaPlayer mediaPlayer;
    private LottieFixView shakeAnim;
    private LottieFixView clickAnim;
    private SplashListener splashListener;
    private ShowListener showListener;
    private ImageViewParamListener imageParamListener;
    private InitListener2 initListener;

    private TextView muteView;
    private ImageView splashImage;
    private RelativeLayout titleContainer;

    private boolean videoDisabled = false;
    private Bitmap defaultBitmap = null;
    private String defaultVideoUrl = null;
    /**
     * Current mute state, flipped by the mute view; startVideoPlayback resets it from
     * soundDisabled.
     */
    private boolean muted = true;
    private boolean soundDisabled = true;
    /**
     * Milliseconds an image stays before its timeout fires; showSplashImage recomputes it from the
     * manager's splash time.
     */
    private int imageDisplayTime = 3000;
    /**
     * When true, images are scaled to the screen width with a matrix, and hot-area rectangles use
     * one uniform scale factor.
     */
    private boolean scaleByWidth = false;

    /**
     * Last touch-down point on the splash image, in that view's coordinates, read by getClickArea
     * when the click that follows is handled.
     */
    private int touchX;
    private int touchY;

    /**
     * Marks that startSplashContent has run, so showWhenReady and onParseComplete do not start
     * content twice.
     */
    private volatile boolean started = false;

    private SplashManager splashManager;

    private SkipCountDownTimer skipTimer;

    /**
     * Ensures the countdown and video timeout are set up only on the first onPrepared, even after
     * the player is rebuilt on a configuration change.
     */
    private boolean videoTimerStarted = false;

    /**
     * Ensures at most one image timeout is posted, although showSplashImage can run again, for
     * example after a failed video or a configuration change.
     */
    private boolean imageTimeoutPosted = false;

    private float imageScale = 1.0f;

    /**
     * Main-looper handler that carries the posted timeouts; a message with what 1 reports finish
     * type 2, and onParseComplete drops any such pending message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (splashListener != null) {
                    splashListener.onFinish2(2);
                }
            }
        }
    };

    public SplashView(Context context) {
        this(context, null, 0);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are built here; an exception is only printed, so any fields initView had not
     * reached stay null.
     */
    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the image when video is disabled, when neither a downloaded video path nor a default
     * URL exists, or when the manager does not report type one; otherwise it plays video. The
     * first video start only creates the player and waits for the surface, while later ones start
     * playback directly. started is set after either branch, including when the image path ends
     * with finish type 3.
     */
    private void startSplashContent() {
        if (videoDisabled || (splashManager.getVideoPath() == null && TextUtils.isEmpty(defaultVideoUrl)) ||
                !splashManager.isSplashTypeOne()) {
            Logger2.info("showSplashImage api");
            showSplashImage();
        } else {
            Logger2.info("int media");
            if (mediaPlayer == null) {
                Logger2.info("initMedia api");
                initMediaPlayer();
            } else {
                Logger2.info("start play api");
                startVideoPlayback();
            }
        }
        started = true;
    }

    /**
     * Tries the downloaded picture first, then the default bitmap; with neither it hides the guide
     * container, reports finish type 3 and posts no timeout, though the image view and animations
     * were already made visible.
     */
    private void showSplashImage() {
        splashImage.setVisibility(VISIBLE);
        shakeAnim.playAnimation();
        shakeAnim.setVisibility(VISIBLE);
        clickAnim.playAnimation();
        clickAnim.setVisibility(VISIBLE);

        Drawable imgDrawable = splashManager.getPictureDrawable();
        if (imgDrawable != null) {
            if (scaleByWidth) {
                scaleImageToWidth(imgDrawable.getIntrinsicWidth());
            }
            splashImage.setImageDrawable(imgDrawable);
            if (showListener != null) {
                showListener.onShow(2, splashManager.getAdPlanId());
            }
            splashManager.report("start url bitmap");
        } else if (defaultBitmap != null) {
            if (scaleByWidth) {
                scaleImageToWidth(defaultBitmap.getWidth());
            }
            splashImage.setImageDrawable(new BitmapDrawable(getResources(), defaultBitmap));
            if (showListener != null) {
                showListener.onShow(2, splashManager.getAdPlanId());
            }
            splashManager.report("start default bitmap");
        } else {
            Logger2.info("no image skip");
            splashManager.report("start bitmap but no res");
            guideContainer.setVisibility(GONE);
            if (splashListener != null) {
                splashListener.onFinish2(3);
            }
            return;
        }

        muteView.setVisibility(GONE);
        videoSurface.setVisibility(GONE);

        // Clamps the splash time, in seconds, to 3000..10000 ms: 2 gives 3000, 5 gives 5000, 15
        // gives 10000.
        if (splashManager.getSplashTime() < 3) {
            imageDisplayTime = 3000;
        } else if (splashManager.getSplashTime() > 10) {
            imageDisplayTime = 10000;
        } else {
            imageDisplayTime = splashManager.getSplashTime() * 1000;
        }
        Logger2.info("splash image time out: " + imageDisplayTime);

        if (imageTimeoutPosted) {
            return;
        }
        imageTimeoutPosted = true;
        // The timeout hides nothing itself; it only notifies the listener and reports.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashListener != null) {
                    splashListener.onTimeout(2);
                }
                splashManager.report("image splash skip time out");
            }
        }, imageDisplayTime);
    }

    /**
     * Sets the data source, prepares the player synchronously and binds it to the stored surface
     * holder; starting playback happens in onPrepared. Any exception from the player falls back to
     * the image.
     */
    private void startVideoPlayback() {
        try {
            // Returns early while playing, so a repeated call from the surface callback does not
            // reset a running video.
            if (mediaPlayer.isPlaying()) {
                Logger2.info("startPlay but isplaying");
                return;
            }
            // The downloaded video takes priority over the default URL; both tell the show
            // listener type 1 before preparing.
            if (splashManager.getVideoPath() != null) {
                splashManager.report("start url video");
                mediaPlayer.setDataSource(splashManager.getVideoPath());
                if (showListener != null) {
                    showListener.onShow(1, splashManager.getAdPlanId());
                }
            } else if (!TextUtils.isEmpty(defaultVideoUrl)) {
                splashManager.report("start default video");
                mediaPlayer.setDataSource(defaultVideoUrl);
                if (showListener != null) {
                    showListener.onShow(1, splashManager.getAdPlanId());
                }
            } else {
                // With no source at all the player is released and the image path runs instead.
                splashManager.report("start video but no res");
                Logger2.info("has no video source");
                releaseMediaPlayer();
                showSplashImage();
                return;
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The mute icon is only set here; the muted flag follows soundDisabled, so the first
            // tap on the mute view toggles from the current state.
            muted = soundDisabled;
            if (soundDisabled) {
                mediaPlayer.setVolume(0, 0);
                muteView.setBackground(getContext().getResources().getDrawable(DrawableRes2.splash_view_mute));
            }
            mediaPlayer.setLooping(false);
            // prepare blocks until the player is ready; surfaceHolder must already have been
            // stored by surfaceCreated, or setDisplay receives null.
            mediaPlayer.prepare();
            mediaPlayer.setDisplay(surfaceHolder);
        } catch (Exception e) {
            Logger2.info("play video error show image");
            e.printStackTrace();
            showSplashImage();
        }
    }

    /**
     * The countdown text only runs when the skip view is shown. The timeout is posted regardless;
     * onPrepared calls this only once.
     */
    private void startVideoTimer(long duration) {
        // isShown is false when the skip view or any ancestor is hidden or not attached, and then
        // no countdown text runs.
        if (skipView.isShown()) {
            skipTimer = new SkipCountDownTimer(duration, 1000);
            skipTimer.start();
        }

        // duration is the player's reported length in milliseconds; the player is muted before the
        // listener is told, so the sound stops at the timeout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                if (splashListener != null) {
                    splashListener.onTimeout(1);
                }
                splashManager.report("video time out skip");
            }
        }, duration);
    }

    /**
     * Tablets get logo and skip margins, an image scale type and the size and bias of both
     * animations, chosen by orientation; phones only get a title margin that depends on a notch.
     * In both cases the mute view sits a fixed dp above the bottom: a screen of 2340 px with 70 dp
     * at density 3 (210 px) gives a top margin of 2130. The casts require the parent types used by
     * the inflated layouts; a different parent throws ClassCastException.
     */
    private void updateLayoutParams() {
        Boolean tablet = DeviceUtils.isTablet(getContext());
        Boolean isort = false;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isort = true;
        }
        int screenH = DeviceUtils.getScreenHeight(getContext());
        ConstraintLayout.LayoutParams titleLayoutParams =
                (ConstraintLayout.LayoutParams) titleContainer.getLayoutParams();
        ConstraintLayout.LayoutParams plashMutelayoutParams =
                (ConstraintLayout.LayoutParams) muteView.getLayoutParams();
        if (tablet) {
            RelativeLayout.LayoutParams logolayoutParams = (LayoutParams) logoView.getLayoutParams();
            RelativeLayout.LayoutParams skiplayoutParams = (LayoutParams) skipView.getLayoutParams();
            ConstraintLayout.LayoutParams shakeLayoutParams = (ConstraintLayout.LayoutParams) shakeAnim.getLayoutParams();
            ConstraintLayout.LayoutParams clickLayoutParams = (ConstraintLayout.LayoutParams) clickAnim.getLayoutParams();
            if (isort) {
                plashMutelayoutParams.topMargin = DeviceUtils.getFullScreenHeight(getContext()) - DeviceUtils.dpToPx(85, getContext());
                logolayoutParams.topMargin = (int) getResources().getDimension(DimenRes.space_30);
                skiplayoutParams.topMargin = (int) getResources().getDimension(DimenRes.space_33);
                // One channel name keeps center-crop in landscape; every other channel stretches
                // the image with FIT_XY.
                if ("study_shuanghoupad".equalsIgnoreCase(AppConfig.getInstance().getChannel())) {
                    splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                shakeLayoutParams.matchConstraintPercentWidth = 0.07f;
                shakeLayoutParams.verticalBias = 0.64f;
                clickLayoutParams.matchConstraintPercentWidth = 0.07f;
                clickLayoutParams.verticalBias = 0.83f;
                clickLayoutParams.horizontalBias = 0.66f;
            } else {
                plashMutelayoutParams.topMargin = screenH - DeviceUtils.dpToPx(99, getContext());
                logolayoutParams.topMargin = (int) getResources().getDimension(DimenRes.space_40);
                skiplayoutParams.topMargin = (int) getResources().getDimension(DimenRes.space_43);
                shakeLayoutParams.matchConstraintPercentWidth = 0.1f;
                shakeLayoutParams.verticalBias = 0.54f;
                splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                clickLayoutParams.matchConstraintPercentWidth = 0.12f;
                clickLayoutParams.verticalBias = 0.65f;
                clickLayoutParams.horizontalBias = 0.75f;
            }
            logoView.setLayoutParams(logolayoutParams);
            skipView.setLayoutParams(skiplayoutParams);
            shakeAnim.setLayoutParams(shakeLayoutParams);
            clickAnim.setLayoutParams(clickLayoutParams);
        } else {
            if (DeviceUtils.hasNotch(getContext())) {
                titleLayoutParams.topMargin = DeviceUtils.dpToPx(23, getContext());
            } else {
                titleLayoutParams.topMargin = DeviceUtils.dpToPx(11, getContext());
            }
            plashMutelayoutParams.topMargin = screenH - DeviceUtils.dpToPx(70, getContext());
            Logger2.info("plashMutelayoutParams.topMargin: " + plashMutelayoutParams.topMargin);
        }
        titleContainer.setLayoutParams(titleLayoutParams);
        muteView.setLayoutParams(plashMutelayoutParams);
    }

    /**
     * Picks one of four rectangles, in the manager's image size space, and lets getClickArea test
     * the last touch against it. Below 800 px wide the width/height ratio is compared with 0.46
     * and 0.56, otherwise with 0.75 and 1.33, and the nearer value wins. Example: 750 x 1334 gives
     * 0.562, nearer to 0.56, so the rectangle from (85, 934) to (665, 1174) is used. An exception
     * yields 2.
     */
    private int getHotAreaType() {
        int originW = splashManager.getWidth();
        int originH = splashManager.getHeight();
        float scalOrigin = originW * 1.0f / originH;
        try {
            splashManager.report("hotAreaClick scalOrigin " + scalOrigin + " originWidth: " + originW + " originHeight " +
                    originH);
            if (originW < 800) {
                if (Math.abs(scalOrigin - 0.460) < Math.abs(scalOrigin - 0.560)) {
                    return getClickArea(85, 1084, 665, 1324);
                }
                return getClickArea(85, 934, 665, 1174);
            } else {
                if (Math.abs(scalOrigin - 0.75) < Math.abs(scalOrigin - 1.33)) {
                    return getClickArea(283, 1209, 1254, 1599);
                }
                return getClickArea(589, 1097, 1460, 1457);
            }
        } catch (Exception e) {
            splashManager.report("hotAreaClick error: " + e.getMessage());
        }
        return 2;
    }

    /**
     * Creates the player without starting it; surfaceCreated stores the holder that setDisplay
     * needs and then starts playback, and only that callback acts.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);

        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = videoSurface.getHolder();
                // Keeps a surface that is created again from restarting a video that is already
                // playing.
                if (!mediaPlayer.isPlaying()) {
                    startVideoPlayback();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /**
     * Inflates the tablet or phone layout into this view, registers as the manager's parse
     * listener and wires the child views; every view must be looked up before updateLayoutParams
     * reads them at the end.
     */
    private void initView() {
        View layout = null;
        if (DeviceUtils.isTablet(getContext())) {
            layout = LayoutInflater.from(getContext()).inflate(LayoutRes2.view_splash_pad_horizontal, this);
        } else {
            layout = LayoutInflater.from(getContext()).inflate(LayoutRes2.view_splash_vertical, this);
        }
        splashManager = SplashManager.getInstance();
        splashManager.setParseListener(this);
        titleContainer = (RelativeLayout) layout.findViewById(IdRes2.rl_title_container);
        muteView = (TextView) layout.findViewById(IdRes2.tvSplashMute);
        // Muting sets volume 0 and the mute icon, unmuting sets full volume and the sound icon;
        // with no player only the flag and the icon change.
        muteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger2.info("tvSplashMute onclick isMute=" + muted);
                if (!muted) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0, 0);
                    }
                    muted = true;
                    muteView.setBackground(getContext().getResources().getDrawable(DrawableRes2.splash_view_mute));

                } else {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1, 1);
                    }
                    muted = false;
                    muteView.setBackground(getContext().getResources().getDrawable(DrawableRes2.splash_view_sound));

                }
            }
        });
        skipView = (TextView) layout.findViewById(IdRes2.tvSplashSkip);
        // Mutes any video first, then reports finish type 2 while the image is shown and type 1
        // otherwise.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                splashManager.report("tvSplashSkip onclick");
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                if (splashListener != null) {
                    if (splashImage.isShown()) {
                        splashListener.onFinish2(2);
                        splashManager.report("splash skip image");
                    } else {
                        splashListener.onFinish2(1);
                        splashManager.report("splash video image");
                    }
                }
            }
        });

        splashImage = (ImageView) layout.findViewById(IdRes2.imgSplashImage);
        splashImage.setVisibility(GONE);
        splashImage.setOnTouchListener(this);
        // Area 0 finishes with type 2 only while the skip view is shown; area 1 always sends the
        // image click action; area 2 sends it only when the manager says the target is not third
        // party, otherwise it is just reported.
        splashImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                switch (getHotAreaType()) {
                    case 0:
                        if (skipView.isShown()) {
                            Logger2.info("skip onclick");
                            if (splashListener != null) {
                                splashListener.onFinish2(2);
                            }
                        }
                        break;
                    case 1:
                        Logger2.info("imgSplashImage onclick");
                        splashManager.report("splash image click");
                        if (splashListener != null) {
                            splashListener.onClickAction(2, splashManager.getRoute(), splashManager.getAdPlanId());
                        }
                        break;
                    case 2:
                        if (!splashManager.isToThirdParty()) {
                            if (splashListener != null) {
                                splashListener.onClickAction(2, splashManager.getRoute(), splashManager.getAdPlanId());
                            }
                        } else {
                            Logger2.info("imgSplashImage onclick but not hot area");
                            splashManager.report("splash image click but not hot area");
                        }
                        break;
                }
            }
        });
        // The surface shows the first video frame, or white, as its background until the info
        // listener in onPrepared sees rendering start.
        videoSurface = (SurfaceView) findViewById(IdRes2.surface_guide_video);
        Drawable firstBmp = splashManager.getVideoFirstFrame();
        if (firstBmp != null) {
            Logger2.info("first frame has data");
            videoSurface.setBackground(firstBmp);
        } else {
            Logger2.info("first frame is null");
            videoSurface.setBackgroundColor(Color.WHITE);
        }
        videoSurface.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Logger2.info("svSplashSurfaceView onclick");
                splashManager.report("splash video click");
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0, 0);
                }
                if (splashListener != null) {
                    splashListener.onClickAction(1, splashManager.getVideoRoute(), splashManager.getAdPlanId());
                }
            }
        });

        guideContainer = (ConstraintLayout) layout.findViewById(IdRes2.rl_guide_junior_container);

        logoView = (ImageView) layout.findViewById(IdRes2.img_logo);
        logoView.setBackground(splashManager.getLogoDrawable());
        // Both animations loop forever once played; showSplashImage plays them and
        // onDetachedFromWindow cancels them.
        shakeAnim = (LottieFixView) findViewById(IdRes2.lottie_shake);
        shakeAnim.setAnimation("splash_shake.json");
        shakeAnim.setRepeatMode(ValueAnimator.RESTART);
        shakeAnim.setRepeatCount(ValueAnimator.INFINITE);

        clickAnim = (LottieFixView) findViewById(IdRes2.lottie_click);
        clickAnim.setAnimation("splash_click.json");
        clickAnim.setRepeatMode(ValueAnimator.RESTART);
        clickAnim.setRepeatCount(ValueAnimator.INFINITE);
        updateLayoutParams();
        if (imageParamListener != null) {
            imageParamListener.onImageViewReady(splashImage);
            scaleByWidth = false;
        }
    }

    private void releaseMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                Logger2.info("release media");
                // Muted before stop so no sound is heard while stopping. Errors from stop in a bad
                // state are caught after the player is released.
                try {
                    mediaPlayer.setVolume(0, 0);
                    mediaPlayer.stop();
                } finally {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        } catch (Exception e) {
            Logger2.error("release error");
            splashManager.report("release media error");
        }
    }

    /**
     * Read by startVideoPlayback: true starts video at volume 0 with the mute icon shown.
     */
    public void setDisableSound(boolean disabled) {
        soundDisabled = disabled;
    }

    /**
     * showSplashImage overwrites this from the manager's splash time before using it.
     */
    public void setImageDisplayTime(int displayTime) {
        imageDisplayTime = displayTime;
    }

    @Override
    public void onParseComplete() {
        Logger2.info("parseDataComplete");
        handler.removeMessages(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                logoView.setBackground(splashManager.getLogoDrawable());
                guideContainer.setVisibility(VISIBLE);
                Logger2.info("parseDataComplete setSplashMediaData");
                if (!started) {
                    if (attached) {
                        startSplashContent();
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (initListener != null) {
            if (initListener.canInit()) {
                showWhenReady();
            }
        } else {
            showWhenReady();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            releaseMediaPlayer();
            splashManager.setParseListener(null);
            if (skipTimer != null) {
                skipTimer.cancel();
            }
            if (shakeAnim != null) {
                shakeAnim.cancelAnimation();
            }
            if (clickAnim != null) {
                clickAnim.cancelAnimation();
            }
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger2.info("onError:" + what + " extra: " + extra);
        splashManager.report("play error :" + what);
        return false;
    }

    /**
     * Runs once the player is prepared: it binds the display again, starts playback and, on the
     * first call only, starts the timer for the video's length; any exception is swallowed.
     */
    public void onPrepared(MediaPlayer player) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Returning true marks every info event as handled.
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                public boolean onInfo(MediaPlayer mp, int what,
                                      int extra) {
                    // The first frame is drawn, so the placeholder background can go.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        videoSurface.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
            });
            Logger2.info("mMediaPlayer.start()");
            mediaPlayer.start();
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            Logger2.info("Duration:" + mediaPlayer.getDuration());
            if (!videoTimerStarted) {
                videoTimerStarted = true;
                startVideoTimer(mediaPlayer.getDuration());
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = Math.round(event.getX());
            touchY = Math.round(event.getY());
        }
        return false;
    }

    /**
     * Returns 1 for a touch inside the given image area, 0 for a touch near the skip button, 2 otherwise.
     */
    int getClickArea(int left, int top, int right, int bottom) {
        // A touch at 0 on either axis, or no touch recorded yet, gives 2.
        if (touchX > 0 && touchY > 0) {
            float scaleX = 1.0f;
            float scaleY = 1.0f;
            // Maps the rectangle from image space into view pixels: one width-based factor when
            // scaling by width, separate factors when the image is shown, otherwise none. Example:
            // view width 1080 over image width 720 gives 1.5, turning (85, 934, 665, 1174) into
            // (128, 1401, 998, 1761).
            if (scaleByWidth) {
                scaleX = splashImage.getWidth() * 1.0f / splashManager.getWidth();
                scaleY = scaleX;
            } else if (splashImage.isShown()) {
                scaleX = splashImage.getWidth() * 1.0f / splashManager.getWidth();
                scaleY = splashImage.getHeight() * 1.0f / splashManager.getHeight();
            }
            Rect rect = new Rect(Math.round(left * scaleX), Math.round(top * scaleY), Math.round(right * scaleX),
                    Math.round(bottom * scaleY));
            if (rect.contains(touchX, touchY)) {
                return 1;
            }
            if (!skipView.isShown()) {
                return 2;
            }
            // The skip area stretches space_144 left of and below the skip view; any touch to the
            // right of skipLeft and above skipBottom counts as a skip.
            int skipLeft = skipView.getLeft() - (int) getContext().getResources().getDimension(DimenRes.space_144);
            int skipBottom = skipView.getBottom() + (int) getContext().getResources().getDimension(DimenRes.space_144);
            Logger2.info("skip hot area x:" + skipLeft + " y:" + skipBottom + " click x:" + touchX + " y:" + touchY);
            if (touchX > skipLeft && touchY < skipBottom) {
                return 0;
            }
        }
        return 2;
    }

    public void setMuteVisibility(int visibility) {
        if (muteView != null) {
            muteView.setVisibility(visibility);
        }
    }

    public void setScaleByWidth(Boolean scale) {
        scaleByWidth = scale;
    }

    public void setSkipViewVisibility(int visibility) {
        if (skipView != null) {
            skipView.setVisibility(visibility);
        }
    }

    public void setSplashDefaultImage(Bitmap bitmap) {
        defaultBitmap = bitmap;
    }

    public void setSplashDefaultVideo(String videoUrl) {
        defaultVideoUrl = videoUrl;
    }

    /**
     * Hands the image view over at once, since initView has already run, and turns off width
     * scaling.
     */
    public void setSplashImageViewParamListener(ImageViewParamListener listener) {
        this.imageParamListener = listener;
        if (imageParamListener != null) {
            imageParamListener.onImageViewReady(splashImage);
            scaleByWidth = false;
        }
    }

    public void setSplashInit(InitListener2 listener) {
        this.initListener = listener;
    }

    public void setSplashListener(SplashListener listener) {
        splashListener = listener;
    }

    public void setSplashShowListener(ShowListener listener) {
        showListener = listener;
    }

    public void setWaitTime(int waitTime) {
    }

    /**
     * Starts content only when nothing has started and a cache or default bitmap exists;
     * otherwise, including when content already started, it reports finish type 3. attached is set
     * afterwards, so a later onParseComplete can still start content.
     */
    public void showWhenReady() {
        if (!started && (splashManager.hasSplashCache() || defaultBitmap != null)) {
            startSplashContent();
        } else {
            if (splashListener != null) {
                splashListener.onFinish2(3);
            }
        }
        attached = true;
    }


    /**
     * Releases the player, lays the views out again, and then either builds a new player that
     * starts playback at once without a surface callback, or shows the image again. The two
     * posted-once flags keep a second timeout from being added.
     */
    public void onConfigChanged(Configuration newConfig) {
        Logger2.info("onConfigurationChanged");
        // The player is always rebuilt, and it relies on the surfaceHolder already stored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            releaseMediaPlayer();
            updateLayoutParams();
            if (!videoDisabled && !(splashManager.getVideoPath() == null && TextUtils.isEmpty(defaultVideoUrl)) &&
                    splashManager.isSplashTypeOne()) {
                Logger2.info("onOrientationChanged int media");
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                startVideoPlayback();
            } else {
                Logger2.info("showSplashImage");
                showSplashImage();
            }

            postInvalidate();
        }
    }

    /**
     * Scale is the real screen width over w, e.g. 1080 / 720 = 1.5 on both axes, with no
     * translation, so the image is anchored at the top left. The image view's context must be an
     * Activity and w must be positive.
     */
    public void scaleImageToWidth(int w) {
        splashImage.setScaleType(ImageView.ScaleType.MATRIX);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) splashImage.getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        imageScale = width * 1.0f / w;
        Matrix matrix = new Matrix();
        matrix.setScale(imageScale, imageScale);
        splashImage.setImageMatrix(matrix);
    }

    /**
     * Rewrites the skip label each second with the whole seconds remaining.
     */
    class SkipCountDownTimer extends CountDownTimer {
        SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            skipView.setText("跳过");
        }

        @Override
        public void onTick(long time) {
            // Integer division floors, so 4999 ms remaining shows 4.
            skipView.setText(time / 1000 + "s 跳过");
        }
    }
}
