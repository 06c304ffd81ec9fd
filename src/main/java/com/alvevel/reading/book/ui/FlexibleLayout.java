/*
 * Lets the user pull its content down. onInterceptTouchEvent takes over a drag that moves down
 * more than twice as far as sideways. onTouchEvent then feeds the vertical offset to
 * FlexibleAnimationHelper, which moves the content view relative to the anchor view and, if set,
 * the bottom view; a DragListener is told of each move. On release or cancel the content is reset.
 * The bottom view then either closes (offset beyond a third of the screen width, which also calls
 * CloseListener) or springs back. The isAnimating flag blocks bottom moves while the spring-back
 * runs. Dragging works only while it is enabled, content and anchor views are set with a measured
 * size above 1 px, and the FlexibleCondition allows it.
 */
package com.alvevel.reading.book.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alvevel.reading.book.model.FlexibleAnimationHelper;

public class FlexibleLayout extends FrameLayout {

    private boolean flexEnabled = true;
    private boolean bottomEnabled = false;
    @Nullable
    private View contentView;
    @Nullable
    private View anchorView;
    @Nullable
    private View bottomView;
    private int contentHeight = 0;
    private int contentWidth = 0;
    /**
     * Field initializers run after the FrameLayout constructor has set the context, so
     * getScreenWidth can use it here. On a 1080 px screen, minOffset is 72 and closeThreshold is
     * 360.
     */
    private int minOffset = getScreenWidth() / 15;
    private int screenWidth = getScreenWidth();
    private int closeThreshold = getScreenWidth() / 3;
    private float downX;
    private float downY;
    private boolean isDragging;
    private FlexibleLayout.DragListener dragListener;
    private FlexibleLayout.CloseListener closeListener;
    private FlexibleLayout.FlexibleCondition flexCondition;

    private boolean isAnimating;
    private FlexibleLayout.AnimationResetListener animListener;

    public FlexibleLayout(@NonNull Context context) {
        this(context, null);
    }

    public FlexibleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleLayout(@NonNull Context context,
            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animListener = new AnimationResetListener();
        resetState();
    }

    private void resetState() {
        isAnimating = false;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded before the gate below, so later moves are measured from the
        // start of the touch even if the gate changes.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            isDragging = false;
        }

        if (flexEnabled && measureContent() && checkCondition()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - downY;
                    float dx = ev.getX() - downX;
                    // Example: dy 30 and dx 10 gives 3 > 2 and takes over; dy 15 and dx 10 gives
                    // 1.5 and does not. Purely vertical moves divide by 0 to Infinity and also
                    // pass, while upward moves never do.
                    if (dy > 0 && (dy / Math.abs(dx)) > 2f) {
                        isDragging = true;
                        // Stops ancestors, such as a scrolling parent, from taking the rest of
                        // this gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The gate is checked again on every event; if it fails mid-drag, events just go to the
        // base class.
        if (flexEnabled && measureContent() && checkCondition()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (isDragging) {
                        float dy = event.getY() - downY;
                        moveContent((int) dy);
                        moveBottom((int) dy);
                        if (dragListener != null) {
                            dragListener.onDragMove((int) dy);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        // Content is reset and the listener told before the bottom view is settled
                        // with the final offset.
                        restoreContent();
                        if (dragListener != null) {
                            dragListener.onDragEnd();
                        }
                        settleDrag((int) (event.getY() - downY));
                        return true;
                    }
            }
        }

        super.onTouchEvent(event);
        // Returning true on every event keeps this view receiving the rest of the gesture.
        return true;
    }


    public boolean checkCondition() {
        return flexCondition != null && flexCondition.isFlexAllowed();
    }

    /**
     * Sizes are read once and cached until setContentView clears them; a value of 1 px or less
     * counts as "not laid out yet" and is read again next time.
     */
    public boolean measureContent() {
        // content 或 anchor 无效
        if (contentView == null || anchorView == null) {
            return false;
        }

        // 测量 content 的高度和宽度
        if (contentHeight <= 1) {
            contentHeight = contentView.getHeight();
        }
        if (contentWidth <= 1) {
            contentWidth = contentView.getWidth();
        }
        if (contentWidth <= 1 || contentHeight <= 1) {
            return false;
        }

        return true;
    }

    public void moveContent(int dy) {
        FlexibleAnimationHelper.dragContent(
                contentView, anchorView, contentHeight, contentWidth, dy, screenWidth);
    }

    public void restoreContent() {
        FlexibleAnimationHelper.resetContent(contentView, anchorView, contentHeight, contentWidth);
    }


    public void moveBottom(int dy) {
        if (!bottomEnabled || bottomView == null) {
            return;
        }
        // A running spring-back owns the bottom view, so drag moves are ignored until it ends.
        if (isAnimating()) {
            return;
        }
        FlexibleAnimationHelper.dragBottom(bottomView, dy, minOffset, closeThreshold);

    }

    public void settleDrag(int dy) {
        if (!bottomEnabled || bottomView == null) {
            return;
        }
        if (isAnimating()) {
            return;
        }
        // 超过阈值时关闭，否则回弹
        isAnimating = true;
        // With a 1080 px screen (threshold 360), releasing at dy 400 closes, while dy 200 springs
        // back.
        if (dy > closeThreshold) {
            FlexibleAnimationHelper.closeBottom(bottomView);
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else {
            FlexibleAnimationHelper.resetBottom(bottomView, minOffset, animListener);
        }

    }


    public boolean isAnimating() {
        return isAnimating;
    }

    public FlexibleLayout setFlexEnabled(boolean enabled) {
        this.flexEnabled = enabled;
        return this;
    }

    public FlexibleLayout setContentView(View contentView) {
        this.contentView = contentView;
        // Clearing the cached size makes measureContent read the new view's size.
        contentWidth = 0;
        contentHeight = 0;
        return this;
    }

    public FlexibleLayout setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public FlexibleLayout setBottomView(View bottomView) {
        this.bottomView = bottomView;
        // Passing null turns the bottom-view handling off.
        bottomEnabled = bottomView != null;
        return this;
    }

    public FlexibleLayout setFlexCondition(FlexibleLayout.FlexibleCondition condition) {
        this.flexCondition = condition;
        return this;
    }

    private int getScreenWidth() {
        WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth;
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        } else {
            // 300 px is used when no window manager is available.
            screenWidth = 300;
        }
        return screenWidth;
    }

    public interface FlexibleCondition {
        boolean isFlexAllowed();
    }

    public interface DragListener {
        void onDragMove(int dy);

        void onDragEnd();
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * A non-static inner class, so it can clear the outer layout's isAnimating when the
     * spring-back ends or is cancelled.
     */
    class AnimationResetListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            isAnimating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            isAnimating = false;
        }
    }
}
