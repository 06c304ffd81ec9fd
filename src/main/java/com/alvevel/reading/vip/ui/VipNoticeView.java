/*
 * A pill-shaped notice that draws either a white text line (state 0) or an icon with a small
 * orange dot (state 1). slideAside animates translationX out to contentWidth - hiddenOffset and
 * switches to the icon once it arrives there. slideBack animates back to 0 and shows the text
 * again. Each slideAside restarts a 300 ms timer that calls slideBack, so the view slides back by
 * itself unless slideAside keeps being called. The two animator fields also act as guards:
 * non-null means that slide is running.
 */
package com.alvevel.reading.vip.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DeviceUtils;

import com.alvevel.reading.R;

public class VipNoticeView extends View {
    private Drawable icon;
    private String text;
    private Paint paint;
    /**
     * These initializers run after the View constructor, so getContext is already available.
     */
    private int iconSize = DeviceUtils.dpToPx(36, getContext());
    private int padding = DeviceUtils.dpToPx(6, getContext());
    private int dotSize = DeviceUtils.dpToPx(8, getContext());
    /**
     * Text width plus half the icon plus padding; this is also the measured width of the view.
     */
    private int contentWidth;
    /**
     * The width left in place when the view is slid aside.
     */
    private int hiddenOffset;

    private int animDuration = 700;

    private Animator showAnimator;
    private Animator hideAnimator;

    /**
     * 0 draws the text, 1 draws the icon and dot; setState redraws at once.
     */
    private int state = 0;

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            slideBack();
        }
    };

    public VipNoticeView(Context context) {
        super(context);
        init();
    }

    public VipNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VipNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        icon = getResources().getDrawable(R.drawable.widget_timer_remaining);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        text = getResources().getString(R.string.book_study_plan_limit_vip_inflation_remind);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DeviceUtils.dpToPx(12, getContext()));
        // The width can only be computed once the paint's text size is set.
        contentWidth = (int) paint.measureText(text) + iconSize / 2 + padding;
        hiddenOffset = iconSize / 2  + padding + icon.getIntrinsicWidth();
    }

    private void scheduleAutoHide() {
        cancelAutoHide();
        // Removing the pending callback first means repeated calls restart the 300 ms delay and
        // never stack.
        postDelayed(hideRunnable, 300);
    }

    private void cancelAutoHide() {
        removeCallbacks(hideRunnable);
    }

    /**
     * 执行滑回动画，恢复显示文字
     */
    private void slideBack() {
        if (showAnimator != null) {
            // cancel runs the end listener, which sets showAnimator to null.
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            // A slide back is already running.
            return;
        }
        int currentOffset = (int) getTranslationX();
        if (currentOffset == 0) {
            return;
        }
        // The duration is proportional to the distance; with contentWidth 300 and offset 240, it
        // is 240/300*700 = 560 ms.
        int tDuration = (int) (((currentOffset * 1.0f / contentWidth) * animDuration));
        if (tDuration < 0) {
            tDuration = 0;
        }
        // The text comes back as soon as the slide back starts, not when it ends.
        setState(0);
        hideAnimator = ObjectAnimator.ofFloat(this, "translationX", currentOffset, 0);
        hideAnimator.setDuration(tDuration);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideAnimator = null;
            }
        });
        hideAnimator.start();
    }

    private void setState(int state) {
        this.state = state;
        invalidate();
    }

    /**
     * 执行滑入动画，滑开view，bubble隐藏
     */
    public void slideAside() {
        // The timer is restarted before the early returns, so even a call that does nothing still
        // postpones the slide back.
        scheduleAutoHide();
        if (hideAnimator != null) {
            // Cancelling clears hideAnimator through its end listener, so the next check lets a
            // new slide start.
            hideAnimator.cancel();
        }
        if (showAnimator != null) {
            return;
        }
        if (state == 1) {
            return;
        }
        int currentOffset = (int) this.getTranslationX();
        // Already at the target offset, so only the state changes.
        if (contentWidth - currentOffset == hiddenOffset) {
            setState(1);
            return;
        }
        // The remaining distance sets the duration; with contentWidth 300, hiddenOffset 60 and
        // offset 0, the target is 240 and the duration 560 ms.
        int tDuration = (int) ((contentWidth - hiddenOffset - currentOffset)
                * 1.0f / contentWidth * animDuration);
        if (tDuration < 0) {
            tDuration = 0;
        }
        showAnimator = ObjectAnimator.ofFloat(this, "translationX", currentOffset, contentWidth - hiddenOffset);
        showAnimator.setDuration(tDuration);

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // An animation cancelled before its target leaves state 0, so the text stays.
                if (VipNoticeView.this.getTranslationX() == contentWidth - hiddenOffset) {
                    setState(1);
                }
                showAnimator = null;
            }
        });
        showAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the animators and the timer keeps slideBack from running on a detached view.
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        cancelAutoHide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int offsetX = DeviceUtils.dpToPx(4, getContext());
        if (state == 0) {
            int offsetY = DeviceUtils.dpToPx(23, getContext());
            canvas.save();
            paint.setColor(Color.WHITE);
            // The content starts half an icon in, less 4 dp.
            canvas.translate(iconSize / 2 - offsetX, 0);
            canvas.drawText(text, 0, offsetY, paint);
            canvas.restore();
        } else if (state == 1) {
            canvas.save();
            // Centres the icon vertically within the iconSize height.
            canvas.translate(iconSize / 2 - offsetX, (iconSize - icon.getIntrinsicHeight()) / 2);
            icon.draw(canvas);
            // The dot fills the top-right dotSize square of the icon.
            canvas.translate(icon.getIntrinsicWidth() - dotSize, 0);
            paint.setColor(Color.parseColor("#FFFF4D00"));
            canvas.drawCircle(dotSize / 2, dotSize / 2, dotSize / 2, paint);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size is always contentWidth by iconSize.
        int height = iconSize;
        setMeasuredDimension(contentWidth, height);
    }


}
