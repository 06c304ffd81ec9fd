/*
 * Frame layout that takes over a mostly vertical downward drag, stretching a content view with its
 * header and sliding a panel view by the drag distance. On release the content is restored and the
 * panel either closes, when the drag passed a third of the screen width, or animates back.
 * Dragging needs the enabled flag, measured content and header views, and a ScrollChecker that
 * answers true; the chained setters supply these. The animating flag blocks further panel moves
 * until AnimationResetListener clears it.
 */
package com.obvalia.daltenix.detail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvevel.reading.book.model.FlexibleAnimationHelper;

/**
 * 可拉伸布局
 * 高度可变布局
 */
public class FlexibleLayout extends FrameLayout {

    private int contentHeight = 0;
    private int contentWidth = 0;
    /**
     * Both thresholds come from the screen width read once in the constructor: on a 1080px screen
     * edgeWidth is 72 and triggerOffset is 360.
     */
    private int edgeWidth;
    private int screenWidth;
    private int triggerOffset;

    private AnimationResetListener animatorListener;
    private boolean dragging;
    private boolean enabled = true; //是否可被拖拽
    private boolean animating;
    /**
     * True only while a non-null panel is set; panel drags and releases are ignored without it.
     */
    private boolean ready = false;

    private View targetView; //伸展目标UI
    private View headerView;
    private View panelView; //面板

    /**
     * Start point of the current gesture, set on ACTION_DOWN in onInterceptTouchEvent; every later
     * delta is measured from it.
     */
    private float downX;
    private float downY;

    private ScrollChecker scrollChecker;
    private CloseListener closeListener;
    private DragListener dragListener;

    public interface CloseListener{
        void onClose();
    }

    public interface DragListener{
        void onDrag(int dragOffset);
        void onRelease();
    }

    /**
     * Passed only to the reset animation, so animating goes back to false when that animation ends
     * or is cancelled.
     */
    class AnimationResetListener extends AnimatorListenerAdapter{
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animating=false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            animating=false;
        }
    }

    public FlexibleLayout(@NonNull Context context) {
        this(context, null);
    }

    public FlexibleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth = getScreenWidth();
        edgeWidth = screenWidth /15;
        triggerOffset = screenWidth / 3;

        animatorListener = new AnimationResetListener();
        clearAnimating();
    }

    private void clearAnimating(){
        animating = false;
    }

    private int getScreenWidth(){
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null){
            windowManager.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
        // Width used when no WindowManager is available.
        return 300;
    }

    public interface ScrollChecker {
        boolean canScroll();
    }

    /**
     * 拉伸内容布局
     */
    public void dragContent(int dragOffset){
        FlexibleAnimationHelper.dragContent(targetView, headerView, contentHeight, contentWidth, dragOffset, screenWidth);
    }


    /**
     * 拉伸面板布局
     */
    public void dragPanel(int dragOffset) {
        if (!ready || panelView == null || isAnimating()) {
            return;
        }
        FlexibleAnimationHelper.dragBottom(panelView, dragOffset, edgeWidth, triggerOffset);
    }


    /**
     * 释放操作
     */
    public void finishDrag(int dragOffset){
        if (!ready || panelView == null || isAnimating()) {
            return;
        }

        animating = true;
        // With a 360px trigger, a release at 400px closes the panel and calls the close listener
        // right after closeBottom returns, while 300px animates it back.
        if (dragOffset > triggerOffset) {
            //关闭操作
            FlexibleAnimationHelper.closeBottom(panelView);
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else {
            //还原
            FlexibleAnimationHelper.resetBottom(panelView, edgeWidth, animatorListener);
        }
    }

    /**
     * 适配UI大小
     */
    public boolean isSizeReady() {
        // Caches the content view's size on first success; values of 1 or less count as not yet
        // measured and are read again, and setContentView resets them to 0 so a new view is
        // re-read.
        if (targetView == null || headerView == null) {
            return false;
        }
        if (contentHeight <= 1) {
            contentHeight = targetView.getHeight();
        }
        if (contentWidth <= 1) {
            contentWidth = targetView.getWidth();
        }
        return contentHeight > 1 && contentWidth > 1;
    }

    /**
     * Without a ScrollChecker no drag ever starts.
     */
    public boolean canDrag(){
        return scrollChecker != null && scrollChecker.canScroll();
    }

    public boolean isAnimating() {
        return animating;
    }


    /**
     * 恢复内容布局
     */
    public void restorePanel(){
        FlexibleAnimationHelper.resetContent(targetView, headerView, contentHeight, contentWidth);
    }

    /**
     * 设置头部视图
     */
    public FlexibleLayout setHeaderView(View headerView){
        this.headerView = headerView;
        return this;
    }

    /**
     * 设置是否可拖拽
     */
    public FlexibleLayout setDraggable(boolean enabled){
        this.enabled = enabled;
        return this;
    }

    /**
     * 设置内容布局
     */
    public FlexibleLayout setContentView(View contentView){
        this.targetView = contentView;

        contentWidth = 0;
        contentHeight = 0;
        return this;
    }

    /**
     * 设置面板布局
     */
    public FlexibleLayout setPanelView(View panelView){
        this.panelView = panelView;
        ready = panelView != null;
        return this;
    }

    /**
     * 设置滚动检测
     */
    public FlexibleLayout setScrollChecker(ScrollChecker scrollChecker){
        this.scrollChecker = scrollChecker;
        return this;
    }

    /**
     * 设置关闭监听
     */
    public FlexibleLayout setCloseListener(CloseListener closeListener){
        this.closeListener = closeListener;
        return this;
    }

    /**
     * 设置拖拽监听
     */
    public FlexibleLayout setDragListener(DragListener dragListener){
        this.dragListener = dragListener;
        return this;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start point is recorded and dragging reset on every down, even when dragging is not
        // allowed, so each gesture is measured from its own start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        }

        if (enabled && isSizeReady() && canDrag()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float deltaY = ev.getY() - downY;
                    float deltaX = ev.getX() - downX;

                    // Takes the gesture only when it moves down and at least twice as far
                    // vertically as sideways: 30 down and 10 across gives 3 and is taken, 30 and
                    // 20 gives 1.5 and is not. A purely vertical move divides by zero, which
                    // yields infinity and also qualifies. The parent is then told not to
                    // intercept.
                    if (deltaY > 0 && (deltaY / Math.abs(deltaX)) > 2) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enabled && isSizeReady() && canDrag()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        // The offset can turn negative if the finger moves back above its start
                        // point.
                        int deltaY = (int) (event.getY() - downY);
                        dragContent(deltaY);
                        dragPanel(deltaY);

                        if (dragListener != null){
                            dragListener.onDrag(deltaY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (dragging){
                        // Content is restored before the listener hears of the release, and the
                        // panel outcome uses the final offset.
                        restorePanel();
                        if (dragListener != null){
                            dragListener.onRelease();
                        }
                        finishDrag((int) (event.getY() - downY));
                        return true;
                    }
            }
        }
        // The event is also passed to the frame layout, but true is returned regardless, so this
        // view claims every touch that reaches it.
        super.onTouchEvent(event);
        return true;
    }

}
