/*
 * Shows a home-screen check-in button whose mascot image rocks and plays frame animations in a
 * loop, and sends a check-in request when tapped. After inflation, setupViews wires the click
 * handler, the hint bubble, the first top margin and the bitmap decode options. setPaused and stop
 * go through updateAnimation, which either tears the loop down or posts a repeating runnable that
 * starts a rotate animator and a frame animator. The frame animator calls setSpeak or setBlink by
 * property name, and each frame is decoded into the bitmap shown before it. Per-user preference
 * timestamps decide whether check-in is still due, and the click handler, margin logic and hint
 * visibility all read that state.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.router2.Router;
import cn.cydevex.ui.ViewUtil;
import com.obvalia.utils.TimeUtil;
import cn.cydevex.util.ToastUtil;
import cn.obvalia.talk.common.AppInstances;
import app.util.ContextUtils;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.CheckinOperation;
import com.alvevel.ui.widgets.hint.HintAttrBuilder;
import com.alvevel.ui.widgets.hint.HintTextView;

import org.jetbrains.annotations.NotNull;

/**
 * 首页签到
 */
public class HomeCheckinView extends FrameLayout{
    private ImageView eyeImage;
    private HintTextView hintView;
    /**
     * Scales frames from 480 dpi to the display density and carries the bitmap to reuse; it is
     * built in setupViews, so decodeFrame needs inflation to have finished.
     */
    private BitmapFactory.Options decodeOptions;
    /**
     * The last decoded frame, which is also the bitmap on eyeImage; the next decode writes into it
     * through inBitmap.
     */
    private Bitmap reusableBitmap;
    /**
     * The frame animators must stay inside these arrays: speak animates 0 to length-1, and blink
     * animates 0 to 10, which matches the 11 blink frames.
     */
    public final int[] speakFrames = {R.drawable.checkin_mouse0};
    public final int[] blinkFrames = {R.drawable.checkin_eye0, R.drawable.checkin_eye1, R.drawable.checkin_eye2
    , R.drawable.checkin_eye3, R.drawable.checkin_eye4, R.drawable.checkin_eye5, R.drawable.checkin_eye6
    , R.drawable.checkin_eye7, R.drawable.checkin_eye8, R.drawable.checkin_eye9, R.drawable.checkin_eye10};
    /**
     * While true, updateAnimation only tears the loop down and never schedules it again.
     */
    private boolean paused;
    private Animator rotateAnimator;
    private Animator frameAnimator;
    /**
     * Created once and reused, so removeCallbacks can find the pending post; it reposts itself to
     * keep the loop going.
     */
    private Runnable animationRunnable;

    public HomeCheckinView(Context context) {
        super(context);
    }

    public HomeCheckinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCheckinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setupViews() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the timestamp below is written, because after that write
                // isCheckinNeeded returns false for the rest of the day; the key carries the user
                // ID, so each account tracks its own day.
                final boolean shouldCheckIn = isCheckinNeeded();
                // 记录点击签到的时间
                AppInstances.getPreferences().edit().putLong("last_click_checkin" + AppInstances.getAccount().getUserId(), System.currentTimeMillis()).apply();
                if (shouldCheckIn) {
                    // Once the hint is no longer due, the button moves to the no-hint margin one
                    // second later.
                    adjustTopMargin(false, true);
                }
                final Activity activity = ViewUtil.getActivity(HomeCheckinView.this);
                // A destroyed host activity gets no request, no dialog and no analytics event.
                if (ContextUtils.isDestroy(activity)) {
                    return;
                }
                AnalyticsUtil.onEvent(activity, "Main_Page", "");
                // Stops the animation, disables further clicks and shows a loading dialog until a
                // callback clears it.
                setLoadingState(activity);
                CheckinOperation.checkin(AppInstances.getAccount().getUserId(),
                        new CheckinOperation.CheckinListener() {
                            @Override
                            public void onSuccess(String tips, String speechUrl) {
                                // The activity can be destroyed while the request runs, so the UI
                                // is touched only if it is still alive.
                                if (ContextUtils.isDestroy(activity)) {
                                    return;
                                }
                                clearLoadingState(activity);
                                // A non-empty speech URL is opened through the router instead of
                                // showing the tips text; otherwise the tips go to a toast.
                                if (activity != null && !TextUtils.isEmpty(speechUrl)) {
                                    Router.getInstance().open(activity, speechUrl);
                                    return;
                                }
                                if (TextUtils.isEmpty(speechUrl)) {
                                    ToastUtil.show(tips);
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                // The toast comes before the destroyed check, so the error shows
                                // even after the page is gone.
                                ToastUtil.show(errorMsg);
                                if (ContextUtils.isDestroy(activity)) {
                                    return;
                                }
                                clearLoadingState(activity);
                            }
                        });
            }
        });

        new HintAttrBuilder(getContext())
                .setText(getContext().getString(R.string.go_to_checkin_hint))
                .setHintLocation(0.3f)
                .setHint(R.drawable.text_hint_bottom_left)
                .setPadding(8, 8)
                .build(hintView);
        // Starts hidden; updateAnimation shows it only when check-in is due and the view is not
        // paused.
        hintView.setVisibility(INVISIBLE);
        // 根据是否需要签到调整签到按钮的上边距
        adjustTopMargin(isCheckinNeeded(), false);

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inMutable = true;
        // reusableBitmap is still null here, so the first decode allocates a new bitmap.
        decodeOptions.inBitmap = reusableBitmap;
        // With inScaled set, a frame is resized by inTargetDensity/inDensity; for example, a
        // 300-px frame decodes at 200 px on a 320-dpi display.
        decodeOptions.inDensity = 480;
        decodeOptions.inScaled = true;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        decodeOptions.inTargetDensity = displayMetrics.densityDpi;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintView = (HintTextView) findViewById(R.id.tvHint);
        eyeImage = (ImageView) findViewById(R.id.imvCheckin);
        setupViews();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        updateAnimation(false);
    }

    public void stop() {
        updateAnimation(true);
    }

    private void adjustTopMargin(final boolean showHint, boolean isDelay) {
        // Posting waits until the view is attached and has layout params; isDelay picks 1000 ms
        // instead of 1 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Places the button a fixed distance above the screen bottom (298 dp with the
                // hint, 305 dp without), but no higher than the minimum below.
                int marginTop = cn.cydevex.util.ScreenUtil.getScreenHeight(getContext());
                marginTop -= cn.cydevex.util.ScreenUtil.dpToPx(showHint ? 298 : 305, getContext());
                // The minimum top is 566/750 of the screen width plus 120 dp (with the hint) or 90
                // dp; on a 750-px-wide screen the width term is exactly 566 px.
                int minMargin = (int) (cn.cydevex.util.ScreenUtil.getScreenWidth(getContext()) / 750.f * 566 + cn.cydevex.util.ScreenUtil.dpToPx(showHint ? 120: 90, getContext()));
                if (marginTop <= minMargin) {
                    marginTop = minMargin;
                }
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (null == layoutParams) {
                    return;
                }

                // Only margin params have topMargin, so under other parent layouts the position
                // stays as it is.
                if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                    return;
                }
                ((ViewGroup.MarginLayoutParams)layoutParams).topMargin = marginTop;
                setLayoutParams(layoutParams);
            }
        }, isDelay ? 1000 : 1);

    }

    private void updateAnimation(final boolean isRelease) {
        if (null == hintView || null == eyeImage) {
            return;
        }
        if (isRelease || paused) {
            // Pausing while check-in is due hides the hint, so the button moves to the no-hint
            // margin at once.
            if (isCheckinNeeded() && paused) {
                adjustTopMargin(false, false);
            }
            // A plain release (stop or loading) leaves the hint visibility as it is; only pausing
            // hides it.
            if (paused) {
                hintView.setVisibility(INVISIBLE);
            }
            resetState();
            return;
        }
        resetState();
        if (isCheckinNeeded()) {
            hintView.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(INVISIBLE);
        }
        if (null == animationRunnable) {
            animationRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != rotateAnimator) {
                        rotateAnimator.end();
                    }
                    rotateAnimator = getRotateAnimator();
                    rotateAnimator.start();
                    if (null != frameAnimator) {
                        frameAnimator.end();
                    }
                    frameAnimator = getFrameAnimator();
                    frameAnimator.start();
                    // The next cycle starts after duration times repeat count plus 3 s: 720 × 1 +
                    // 3000 = 3720 ms for blink, and 720 × 3 + 3000 = 5160 ms for speak.
                    postDelayed(animationRunnable, frameAnimator.getDuration() * ((ObjectAnimator)frameAnimator).getRepeatCount() + 3000);
                }
            };
        }
        // Clearing any pending post first stops repeated calls from stacking several loops; the
        // first cycle starts 2 s later.
        removeCallbacks(animationRunnable);
        postDelayed(animationRunnable, 2000);
    }

    /**
     * Keep preserves this setter for ObjectAnimator, which looks it up by the property name
     * "speak".
     */
    @Keep
    public void setSpeak(int cur) {
        final Bitmap bitmap = decodeFrame(speakFrames[cur]);
        eyeImage.setImageBitmap(bitmap);
    }

    /**
     * Kept for ObjectAnimator, which looks it up by the property name "blink".
     */
    @Keep
    public void setBlink(int cur) {
        final Bitmap bitmap = decodeFrame(blinkFrames[cur]);
        eyeImage.setImageBitmap(bitmap);
    }

    /**
     * Tries to decode into reusableBitmap; if that throws or returns null, it falls back to the
     * image loader with reuse cleared, and the result becomes the bitmap reused next time.
     */
    private Bitmap decodeFrame(int res) {
        Bitmap bitmap = null;
        try {
            decodeOptions.inBitmap = reusableBitmap;
            bitmap = BitmapFactory.decodeResource(getResources(), res, decodeOptions);
        } catch (Throwable er) {

        }
        if (bitmap == null) {
            decodeOptions.inBitmap = null;
            bitmap = AppInstances.getImageLoader().loadBitmap(getContext(), res);
        }
        reusableBitmap = bitmap;
        return bitmap;
    }

    private Animator  getRotateAnimator() {
        // Rocks the image ±6 degrees three times and ends at 0, all within 720 ms.
        Animator rotateAnimation = ObjectAnimator.ofFloat(eyeImage, "rotation", new float[]{0, 6, -6, 6, -6, 6, -6, 0});
        rotateAnimation.setDuration(720);
        return rotateAnimation;
    }

    private Animator  getFrameAnimator() {
        Animator frameAnimator;
        // This call stamps today's visit, so only the first cycle of a day speaks and plays the
        // notice sound; later cycles blink.
        if (isFirstEntryToday()) {
            frameAnimator = ObjectAnimator.ofInt(this, "speak", new int[]{0, speakFrames.length - 1});
            ((ObjectAnimator)frameAnimator).setRepeatCount(3);
        } else {
            frameAnimator = ObjectAnimator.ofInt(this, "blink", new int[]{0, 10});
            ((ObjectAnimator)frameAnimator).setRepeatCount(1);
        }

        frameAnimator.setDuration(720);
        return frameAnimator;
    }

    private boolean isFirstEntryToday() {
        // A missing key defaults to 0, which never falls on the same day as now, so a new user
        // counts as a first entry.
        final long lastEnterTime = AppInstances.getPreferences().getLong("has_enter_home" + AppInstances.getAccount().getUserId(), 0);
        long curTime = System.currentTimeMillis();
        AppInstances.getPreferences().edit().putLong("has_enter_home" + AppInstances.getAccount().getUserId(), curTime).apply();
        final boolean first = !TimeUtil.isSameDay(lastEnterTime, curTime);
        if (first) {
            playNoticeSound();
        }
        return first;
    }

    private void playNoticeSound() {
        // The sound loads off the main thread, and the player releases itself when playback
        // completes.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                MediaPlayer player = MediaPlayer.create(getContext(), R.raw.checkin_notice);
                if (null != player) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                        }
                    });
                    player.start();
                }
                return null;
            }
        }.execute();
    }

    private boolean isCheckinNeeded() {
        // A missing timestamp of 0 is on a different day, so check-in counts as due until the
        // first click today.
        final long lastClickCheckinTime = AppInstances.getPreferences().getLong("last_click_checkin" + AppInstances.getAccount().getUserId(), 0);
        long curTime = System.currentTimeMillis();
        final boolean shouldCheckIn = !TimeUtil.isSameDay(lastClickCheckinTime, curTime);
        return shouldCheckIn;
    }

    private void resetState() {
        // Clears this view's own rotation, the pending loop and both animators, then shows the
        // resting mouth frame.
        setRotation(0);
        removeCallbacks(animationRunnable);
        if (null != rotateAnimator) {
            rotateAnimator.end();
        }
        if (null != frameAnimator) {
            frameAnimator.end();
        }
        AppInstances.getImageLoader().displayImage(R.drawable.checkin_mouse0, eyeImage);
    }

    private void setLoadingState(@NotNull Activity activity) {
        updateAnimation(true);
        setEnabled(false);
        cn.cydevex.ui.widget.LoadingDialog.showLoading(activity);
    }

    private void clearLoadingState(@NotNull Activity activity) {
        // Restarts the loop after 2 s and works out hint visibility again from the updated
        // timestamp.
        updateAnimation(false);
        setEnabled(true);
        cn.cydevex.ui.widget.LoadingDialog.dismissLoading(activity);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending runnable and the animators, so nothing runs against the detached
        // view.
        stop();
    }

}
