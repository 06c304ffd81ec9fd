/*
 * Shows a daily reward box that shakes while unopened and runs an open flow when clicked. A click
 * is ignored if the activity is destroyed or a flow is already running. Otherwise the click sets
 * the shared opening flag, shows a progress indicator and asks BoxHelper.checkTodayState for a
 * result. A true result either shows a guide dialog or opens the box directly. A false result
 * shows an ExpOpenBoxView overlay whose box click opens it. Each end of the flow clears opening.
 * setIsTodayOpend swaps the image and drives updateShake, which runs a self-reposting shake loop.
 */
package com.alvevel.reading.achievement.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import app.widget.ViewUtils;
import cn.cydevex.ui.widget.ProgressHud;
import cn.obvalia.talk.common.AppInstances;
import cn.obvalia.talk.model.track.ClickTracker;
import cn.obvalia.talk.ui.base.ActivityUtils;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementManager;
import com.alvevel.reading.achievement.model.BoxHelper;
import com.alvevel.reading.user.model.VipManager;
import com.alvevel.reading.util.common.guide.GuideConfigLoader;
import com.alvevel.reading.util.config.GuideConfig;
import com.obvalia.stat.StatUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BoxView extends AppCompatImageView {

    /**
     * Every constructor starts this at true, so the box neither shakes nor opens through
     * openIfReady until setIsTodayOpend(false) is called.
     */
    private boolean todayOpened;
    /**
     * Guard for the click flow. It is set once a click passes the checks and cleared only by the
     * ending callbacks, so clicks while a request or dialog is pending do nothing.
     */
    private boolean opening;

    public BoxView(Context context) {
        super(context);
        todayOpened = true;
        setupClickListener();
    }

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        todayOpened = true;
        setupClickListener();
    }

    public BoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        todayOpened = true;
        setupClickListener();
    }

    /**
     * Key passed to GuideConfigLoader.load to pick the guide shown in the non-VIP branch.
     */
    private static final String openBoxKey = "daltenix_vip_openbox";

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @AutoClick
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                final Activity activity = ViewUtils.getActivity(BoxView.this);
                // Returns before setting opening, so a click on a destroyed activity leaves the
                // box free for a later click.
                if (ActivityUtils.isDestroy(activity)) {
                    return;
                }

                if (opening) {
                    return;
                }
                opening = true;
                setLoadingState(activity);

                BoxHelper.checkTodayState(new BoxHelper.OnCheckListener() {
                    @Override
                    public void onResult(boolean successOpen) {
                        // hideLoadingState restarts the shake through updateShake(false). The
                        // stopShake right after it holds the box still while the dialogs below are
                        // shown.
                        hideLoadingState(activity);
                        stopShake();
                        if (successOpen) {
                            StatUtils.onEvent(getContext(), "My_Collection", "打开宝箱后点击");
                            // A non-VIP user with the server's VIP guide enabled gets a guide
                            // dialog built from the loaded config instead of an open request.
                            // opening stays true until the config load answers.
                            if (!VipManager.instance().isVip() && AppInstances.getServerConfig().isVipGuideEnabled()) {
                                GuideConfigLoader.load(openBoxKey, new GuideConfigLoader.OnLoadListener() {
                                    @Override
                                    public void onLoaded(GuideConfig data) {
                                        opening = false;
                                        BoxOpenedGuideDlg.show(activity,
                                                data.getTitle(), data.getConfirmText(), data.getRoute());
                                    }

                                    @Override
                                    public void onFailed() {
                                        opening = false;
                                    }
                                });
                            } else {
                                // The box is opened directly with the argument 2 and a null second
                                // argument. Only a failure shows a notice; success just releases
                                // the guard.
                                AchievementManager.instance().openBox(2,
                                        null,
                                        new AchievementManager.OnOpenBoxListener() {
                                            @Override
                                            public void onSuccess(String title, String subTitle, Map<String, String> res) {
                                                opening = false;
                                            }

                                            @Override
                                            public void onFailed(String errorMsg) {
                                                opening = false;
                                                BoxOpendNoticeAlert.show(activity, errorMsg);
                                            }
                                        });

                            }
                        } else {
                            StatUtils.onEvent(getContext(), "My_Collection", "宝箱点击");
                            // The overlay stays up and waits for the user. A null return means
                            // nothing was shown, so the guard is released at once.
                            ExpOpenBoxView.Options option = new ExpOpenBoxView.Options(true);
                            final ExpOpenBoxView openBoxView = ExpOpenBoxView.show(activity, 1, option);
                            if (openBoxView == null) {
                                opening = false;
                                return;
                            }
                            // Clicking the overlay outside the box dismisses it and releases the
                            // guard without opening anything.
                            openBoxView.setOnClickListener(new OnClickListener() {
                                @AutoClick
                                @Override
                                public void onClick(View v) {
                                    ClickTracker.trackClick(v);
                                    opening = false;
                                    openBoxView.dismiss();
                                }
                            });
                            openBoxView.setOnBoxClickListener(new ExpOpenBoxView.OnBoxClickListener() {
                                @Override
                                public void onBoxClick() {
                                    // BoxHelper.openBox takes the listener before a trailing null,
                                    // an argument order unlike AchievementManager.openBox above.
                                    BoxHelper.openBox(activity,
                                            2,
                                            new AchievementManager.OnOpenBoxListener() {
                                                @Override
                                                public void onSuccess(String title, String subTitle, Map<String, String> res) {
                                                    opening = false;
                                                    // The reward appears at once, and the box image
                                                    // switches to the opened drawable 1500 ms later.
                                                    // setIsTodayOpend(true) also stops the shake for
                                                    // good.
                                                    postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            setIsTodayOpend(true);
                                                        }
                                                    }, 1500);

                                                    openBoxView.showReward(title, subTitle);
                                                }

                                                @Override
                                                public void onFailed(String errorMsg) {
                                                    opening = false;
                                                    openBoxView.dismiss();
                                                    BoxOpendNoticeAlert.show(activity, errorMsg);
                                                }
                                            },
                                            null);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failed check only releases the guard and hides loading. Because
                        // hideLoadingState resumes the shake, an unopened box keeps shaking.
                        opening = false;
                        hideLoadingState(activity);
                    }
                });
            }
        });
    }

    /**
     * performClick runs the same listener, so an opening started from code passes through the same
     * destroyed-activity and opening checks as a tap.
     */
    public void openIfReady() {
        if (!todayOpened && !opening) {
            performClick();
        }
    }

    /**
     * Swaps the image for the state, then re-evaluates shaking: true stops the loop, and false
     * starts or restarts it.
     */
    public void setIsTodayOpend(boolean opend) {
        todayOpened = opend;
        if (opend) {
            AppInstances.getImageLoader().loadImage(R.drawable.free_box_open, this);
        } else {
            AppInstances.getImageLoader().loadImage(R.drawable.free_box_close, this);
        }
        updateShake(false);
    }

    public void stopShake() {
        updateShake(true);
    }

    /**
     * Both are created lazily by updateShake and dropped together when shaking stops.
     */
    private ObjectAnimator shakeAnimator;
    private Runnable shakeRunnable;

    private void updateShake(boolean force) {
        if (force || todayOpened) {//已打开或强制停止时不摇动
            // Resets any tilt left by the last swing and cancels the pending repeat.
            setRotation(0f);
            removeCallbacks(shakeRunnable);
            shakeRunnable = null;
            shakeAnimator = null;
        } else {
            if (shakeAnimator == null) {
                // Eight keyframes give seven segments that swing between +6 and -6 degrees and end
                // at 0. Over 720 ms that is about 103 ms per segment.
                shakeAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 6f, -6f, 6f, -6f, 6f, -6f, 0f);
                shakeAnimator.setDuration(720);
            }

            if (shakeRunnable == null) {
                shakeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (shakeAnimator != null) {
                            shakeAnimator.start();
                        }
                        // The runnable reschedules itself, so a swing plays now and again every
                        // 4000 ms until it is removed. Removing it first keeps at most one copy
                        // pending.
                        removeCallbacks(shakeRunnable);
                        postDelayed(shakeRunnable, 4000L);
                    }
                };
            }
            // Removing and then posting restarts the cycle from now, so repeated calls, such as
            // each hideLoadingState, never stack extra loops.
            removeCallbacks(shakeRunnable);
            post(shakeRunnable);
        }
    }

    private void setLoadingState(@NotNull final Activity activity) {
        updateShake(true);
        // Disabling the view blocks clicks while the progress indicator is up, in addition to the
        // opening flag.
        setEnabled(false);
        ProgressHud.show(activity);
    }

    private void hideLoadingState(@NotNull final Activity activity) {
        updateShake(false);
        setEnabled(true);
        ProgressHud.dismiss(activity);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the self-reposting runnable, so the loop stops once the view leaves the window.
        stopShake();
    }
}
