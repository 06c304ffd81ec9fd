/*
 * An image view that acts as a box on the home screen and behaves according to whether today is
 * signed. Clicking it either opens the box (signed) or requests a task and offers an alert leading
 * to DalteNixPagesActivity (not signed). setIsTodaySign picks the image and starts a shake every
 * four seconds while the box is closed. updateShake owns the animator and the self-reposting
 * runnable. Loading pauses the shake and disables clicks until a callback clears it. Detaching
 * from the window stops the shake.
 */
package com.alvevel.reading.app.home.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.cydevex.ui.ViewUtil;
import cn.cydevex.ui.widget.LoadingDialog;
import cn.cydevex.util.ToastUtil;
import account.AccountManager;
import com.alvevel.business.app.BaseActivity;
import cn.obvalia.talk.ui.utils.AnalyticsUtil;

import com.alvevel.reading.R;
import com.alvevel.reading.achievement.model.AchievementBoxOperation;
import com.alvevel.reading.achievement.ui.BoxOpenedAlert;
import com.alvevel.reading.book.model.DalteNixTask;
import com.alvevel.reading.book.model.DalteNixTaskOperation;
import com.alvevel.reading.book.ui.DalteNixTaskAlert;
import com.alvevel.reading.product.ui.pages.DalteNixPagesActivity;

import org.jetbrains.annotations.NotNull;

/**
 * 主界面宝箱控件
 */
public class HomeBoxView extends AppCompatImageView {

    /**
     * Set only through setIsTodaySign; it selects the click branch and whether shaking may run. It
     * starts false, so the box acts closed but does not shake until updateShake(false) is first
     * called.
     */
    private boolean isTodaySign;
    /**
     * Reposts itself while shaking; null whenever the shake is stopped.
     */
    private Runnable rotateTask;
    /**
     * Built lazily on the first shake and dropped on stop, so each restart gets a fresh animator.
     */
    private ObjectAnimator rotationAnimator;

    public HomeBoxView(Context context) {
        super(context);
        initClickListener();
    }

    public HomeBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public HomeBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    /**
     * Every constructor calls this, so the click behaviour exists however the view is created.
     */
    private void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is captured here, and every callback checks this same instance
                // before touching the UI.
                final Activity activity = ViewUtil.getActivity(HomeBoxView.this);
                if (!BaseActivity.isDestroy(activity)) {
                    AnalyticsUtil.onEvent(activity, "Main_Page", "宝箱点击");
                    if (isTodaySign) {
                        //如果今天已经打过卡了
                        setLoadingState(activity);
                        // setLoadingState has already disabled the view, so repeated clicks cannot
                        // start a second request until a callback clears the loading state.
                        AchievementBoxOperation.openBox(AccountManager.instance().getUserId(),
                                new AchievementBoxOperation.OnOpenBoxListener() {
                                    @Override
                                    public void onOpenSuccess(String reward, final String promote) {
                                        if (!BaseActivity.isDestroy(activity)) {
                                            clearLoadingState(activity);
                                            // Prevents stacking a second opened-box alert on top
                                            // of one already shown.
                                            if (!BoxOpenedAlert.isShowing(activity)) {
                                                AnalyticsUtil.onEvent(activity, "Main_Page", "已打过卡提示弹出");
                                                BoxOpenedAlert.show(activity, reward, promote);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onOpenFailed(String err) {
                                        // The toast is shown before the destroy check, so it
                                        // appears even when the activity is gone.
                                        ToastUtil.show(err);
                                        if (!BaseActivity.isDestroy(activity)) {
                                            clearLoadingState(activity);
                                        }
                                    }
                                });
                    } else {
                        //如果今天没有打过卡
                        setLoadingState(activity);
                        DalteNixTaskOperation.requestTask(1,
                                new DalteNixTaskOperation.OnTaskListener() {
                                    @Override
                                    public void onTaskLoaded(DalteNixTask bookTask, String encourage) {
                                        if (!BaseActivity.isDestroy(activity)) {
                                            clearLoadingState(activity);
                                            // With an empty encourage text or a null task, loading
                                            // just clears and nothing is shown.
                                            if (!TextUtils.isEmpty(encourage) && bookTask != null) {
                                                DalteNixTaskAlert.show(activity, bookTask.getCover(),
                                                        encourage, new DalteNixTaskAlert.OnAlertClickListener() {
                                                            @Override
                                                            public void onAlertClick(boolean click) {
                                                                // Only a true click opens the pages, using the
                                                                // task's book and product ids.
                                                                if (click) {
                                                                    DalteNixPagesActivity.open(activity, bookTask.getBookId(),
                                                                            bookTask.getProductId());
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    }

                                    @Override
                                    public void onTaskFailed(String err) {
                                        ToastUtil.show(err);
                                        if (!BaseActivity.isDestroy(activity)) {
                                            clearLoadingState(activity);
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    public void setIsTodaySign(boolean isTodaySign) {
        this.isTodaySign = isTodaySign;
        if (isTodaySign) {
            setImageResource(R.drawable.home_small_open_box);
        } else {
            setImageResource(R.drawable.home_box_close);
        }
        // Restarts the shake for a closed box. For an open box it falls into the reset branch, so
        // switching to signed stops any running shake.
        updateShake(false);
    }

    public void stopShake() {
        updateShake(true);
    }

    /**
     * Passing stop=true, or having isTodaySign true, resets the view. Only stop=false with a
     * closed box (re)starts the shake.
     */
    private void updateShake(boolean stop) {
        // 1 宝箱是关闭状态,并且没有停止抖动
        if (!stop && !isTodaySign) {
            if (rotationAnimator == null) {
                // Eight keyframes give seven swings of about 103 ms each across the 720 ms, ending
                // back at 0 degrees.
                rotationAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, 6, -6, 6, -6, 6, -6, 0);
                rotationAnimator.setDuration(720);
            }
            if (rotateTask == null) {
                // 宝箱抖动任务
                rotateTask = new Runnable() {
                    @Override
                    public void run() {
                        if (rotationAnimator != null) {
                            rotationAnimator.start();
                        }
                        // The next run is scheduled 4000 ms after this one starts. Because the
                        // animation lasts 720 ms, the box rests for about 3.3 s between shakes.
                        postDelayed(rotateTask, 4000);
                    }
                };
            }
            // 4s 抖动一次: 先 remove 再 post,避免 run 任务重复
            removeCallbacks(rotateTask);
            post(rotateTask);
        } else {
            // 2 宝箱是打开状态,或者是停止抖动状态 --> 先恢复原始状态并重置为空
            if (rotationAnimator != null) {
                rotationAnimator.cancel();
            }
            // Cancelling can leave the view at a mid-swing angle such as 6 degrees, so the
            // rotation is forced back to upright.
            setRotation(0);
            removeCallbacks(rotateTask);
            // Nulling both makes the next start build a new runnable and animator rather than
            // reuse stopped ones.
            rotateTask = null;
            rotationAnimator = null;
        }
    }

    private void setLoadingState(@NotNull Activity activity) {
        // 进入loading状态,停止抖动
        updateShake(true);
        // Blocks further clicks while a request is pending.
        setEnabled(false);
        LoadingDialog.show(activity);
    }

    private void clearLoadingState(@NotNull Activity activity) {
        // 退出loading状态,恢复抖动
        updateShake(false);
        // Clicks are re-enabled at the same point the shake resumes. The shake resumes only if the
        // box is still closed.
        setEnabled(true);
        LoadingDialog.dismiss(activity);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending runnable so it stops reposting itself once the view leaves the
        // window.
        stopShake();
    }
}
