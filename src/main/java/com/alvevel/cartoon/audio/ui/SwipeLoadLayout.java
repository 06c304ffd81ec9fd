/*
 * Adds a horizontal pull-to-load gesture at the right end of a RecyclerView, using a load view
 * from the inflated layout. As a nested-scroll parent of the list, onNestedPreScroll damps each
 * horizontal delta. Once the list can no longer scroll right, it widens the load view and shifts
 * the list left by the same amount. When the scroll stops, finishPull either animates back and
 * then calls LoadingListener.onLoad, if the width reached triggerDistance, or simply collapses.
 * The fields state, pending and loading carry the gesture across these callbacks.
 * dispatchTouchEvent hands mostly vertical moves to ancestors. The nested-scrolling child role is
 * disabled in initHelpers, so the forwarding branches only run if it is enabled later.
 */
package com.alvevel.cartoon.audio.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res3.DrawableIds;
import app.res3.LayoutId;
import app.res3.ViewIds;
import app.util.DeviceUtils;

public class SwipeLoadLayout extends FrameLayout implements NestedScrollingParent, NestedScrollingChild {
    /**
     * A reused buffer that receives what an outer parent consumed in onNestedPreScroll.
     */
    private final int[] consumedOffset = new int[2];
    /**
     * Set while a nested scroll is accepted, and only when child nested scrolling is enabled; it
     * keeps onInterceptTouchEvent from taking the gesture.
     */
    private boolean interceptBlocked;
    private boolean loading = false;
    private ImageView arrowView;
    private LoadingListener loadingListener;
    private NestedScrollingChildHelper childHelper;
    private NestedScrollingParentHelper parentHelper;
    private final int[] scrollOffset = new int[2];
    private RecyclerView recyclerView;
    private ViewParent nestedScrollTarget;
    private FrameLayout loadView;
    /**
     * These defaults are replaced in initViews: 75 dp for the maximum and half of that for the
     * trigger.
     */
    private volatile float triggerDistance = 200.0f;
    private volatile float maxDistance = 400.0f;
    /**
     * -1 means idle. 0 means the pull began with a negative delta while the list could not scroll
     * left. 1 means it began with a positive delta at the list's right end. Only state 1 lets
     * applyPull and finishPull act.
     */
    private int state = -1;
    /**
     * True once the current pull has chosen a direction, so state is not re-chosen on every move;
     * cleared in finishPull, resetState, and when the width drops back to 0.
     */
    private boolean pending = false;
    private String TAG = "SwipeLoadLayout";
    /**
     * -1 means nothing has been requested yet, 1 means ancestors were last allowed to intercept,
     * and 0 means they were last blocked.
     */
    private int lastInterceptState = -1;
    private float lastX = 0.0f;
    private float lastY = 0.0f;


    public interface LoadingListener {
        void onLoad();
    }

    abstract static class EmptyAnimatorListener implements AnimatorListener {
        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animation) {
        }

        @Override //android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animation) {
        }

        EmptyAnimatorListener() {
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animation) {
        }
    }

    /**
     * ratio = (width - |x|) / width * 0.4, with a floor of 0.01. Example: width 1000, x 0 and dy
     * 30 give 12. The caller casts the result to int, so a delta of 2 gives 0.8, which becomes 0
     * and does not pull at all.
     */
    private double computeDamping(View target, int dy) {
        int width = target.getMeasuredWidth();
        double ratio = (((double) (width - Math.abs(target.getX()))) / ((double) width)) * 0.4f;
        if (ratio <= 0.01d) {
            ratio = 0.01d;
        }
        return ratio * dy;
    }

    /**
     * Returns false only while the list can still scroll right and the load view has no width, so
     * a pull already under way keeps receiving deltas.
     */
    private boolean canPullMore() {
        LayoutParams layoutParams = (LayoutParams) this.loadView.getLayoutParams();
        if (canScrollRight()) {
            if (layoutParams.width <= 0) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Runs when a nested scroll stops. Example with a maximum of 75 dp: a width of 40 dp is at or
     * past the 37.5 dp trigger and starts loading; 20 dp only collapses; 0 just resets. In state 0
     * only pending is cleared.
     */
    private void finishPull() {
        if (!isLoading()) {
            this.pending = false;
            if (this.state == 1) {
                LayoutParams layoutParams = (FrameLayout.LayoutParams) this.loadView.getLayoutParams();
                if (layoutParams.width >= this.triggerDistance) {
                    animateLoading(layoutParams.width);
                } else if (layoutParams.width > 0) {
                    animateCollapse(layoutParams.width);
                } else {
                    resetState();
                }
            }
        }
    }

    public SwipeLoadLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SwipeLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwipeLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The inflated layout must contain load_view, layout_icon_arror and layout_recyler_view with
     * these view types, or the casts fail.
     */
    private void initViews() {
        inflate(getContext(), LayoutId.cartoon_view_home_footer_loadmore, this);
        this.loadView = (FrameLayout) findViewById(ViewIds.load_view);
        this.arrowView = (ImageView) findViewById(ViewIds.layout_icon_arror);
        this.recyclerView = (RecyclerView) findViewById(ViewIds.layout_recyler_view);
        this.maxDistance = DeviceUtils.dpToPx(75.0f, getContext());
        this.triggerDistance = this.maxDistance / 2.0f;
        initHelpers();
    }

    private void initHelpers() {
        this.parentHelper = new NestedScrollingParentHelper(this);
        this.childHelper = new NestedScrollingChildHelper(this);
        // With the child role disabled, isNestedScrollingEnabled is false, so the forwarding
        // branches and the check on the outer scroll target are skipped.
        setNestedScrollingEnabled(false);
    }

    /**
     * A negative dx widens the load view and a positive one shrinks it; the caller passes the
     * negated damped delta. Returns true only when the width was changed.
     */
    private boolean applyPull(float dx, int rawDy) {
        LayoutParams layoutParams = (FrameLayout.LayoutParams) this.loadView.getLayoutParams();
        if (this.loading) {
            return false;
        }
        if (canPullMore() && this.state == 1) {
            if (layoutParams.width > this.maxDistance) {
                this.arrowView.setImageResource(DrawableIds.cartoon_home_icon_back_arror);
                return false;
            }
            // Example: width 20 and dx -12 give 32, which is then clamped to between 0 and
            // maxDistance.
            layoutParams.width = (int) (layoutParams.width - dx);
            if (dx < 0.0f) {
                android.util.Log.i(this.TAG, rawDy + "  向左滑动  ");
                this.arrowView.setImageResource(DrawableIds.cartoon_home_page_icon_set_arror);
            }
            if (dx > 0.0f) {
                this.arrowView.setImageResource(DrawableIds.cartoon_home_icon_back_arror);
                android.util.Log.i(this.TAG, rawDy + "  开始往回滑动  ");
            }
            if (layoutParams.width > this.maxDistance) {
                layoutParams.width = (int) this.maxDistance;
            }
            if (layoutParams.width < 0) {
                layoutParams.width = 0;
            }
            // Reaching zero width ends the pull, so the next move can choose a direction again.
            if (layoutParams.width == 0) {
                this.pending = false;
                this.state = -1;
            }
            this.loadView.setLayoutParams(layoutParams);
            // The list moves left by exactly the load view's current width, which keeps the two in
            // step.
            translateRecycler(-layoutParams.width);
            return true;
        }
        return false;
    }

    private void translateRecycler(float tx) {
        this.recyclerView.setTranslationX(tx);
    }

    /**
     * Shrinks the width from distance to 0 over 300 ms, moving the list with it, and returns
     * everything to idle at the end.
     */
    private void animateCollapse(int distance) {
        ValueAnimator animator = ValueAnimator.ofFloat(distance, 0.0f);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                LayoutParams layoutParams = (FrameLayout.LayoutParams) SwipeLoadLayout.this.loadView.getLayoutParams();
                layoutParams.width = (int) (float) animation.getAnimatedValue();
                SwipeLoadLayout.this.loadView.setLayoutParams(layoutParams);
                SwipeLoadLayout.this.translateRecycler(-layoutParams.width);
            }
        });
        animator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                SwipeLoadLayout.this.resetState();
            }
        });
        animator.setDuration(300L);
        animator.start();
    }

    private void resetState() {
        this.loading = false;
        this.pending = false;
        this.state = -1;
    }

    private void animateLoading(int distance) {
        // While true, this blocks new nested scrolls, interception, pulls and finishPull until the
        // animation ends.
        this.loading = true;
        ValueAnimator animator = ValueAnimator.ofFloat(distance, 0.0f);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator animation) {
                LayoutParams layoutParams = (FrameLayout.LayoutParams) SwipeLoadLayout.this.loadView.getLayoutParams();
                layoutParams.width = (int) (float) animation.getAnimatedValue();
                SwipeLoadLayout.this.loadView.setLayoutParams(layoutParams);
                SwipeLoadLayout.this.translateRecycler(-layoutParams.width);
            }
        });
        animator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // loading is cleared before onLoad runs, so the listener sees the layout as free
                // again; state is not reset here.
                SwipeLoadLayout.this.loading = false;
                if (SwipeLoadLayout.this.loadingListener != null) {
                    SwipeLoadLayout.this.loadingListener.onLoad();
                }
            }
        });
        animator.setDuration(300L);
        animator.start();
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * On down, ancestors are kept from intercepting.
     * A mostly vertical move (|dx| < |dy|) may hand the gesture to the parent. lastInterceptState
     * records which request was last sent and is reset when a nested scroll stops.
     */
    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean parentInterceptEvent = false;
        // Coordinates are truncated to ints; lastX and lastY are updated for every action, so the
        // first move is measured from the down point.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - this.lastX;
                float deltaY = y - this.lastY;
                // Equal deltas, including no movement at all, count as horizontal and keep
                // ancestors blocked. Example: deltaX 3 and deltaY 8 let the parent intercept.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    parentInterceptEvent = true;
                }
                android.util.Log.i(this.TAG, " if parent intercepted the event. " + parentInterceptEvent);
                // A request is sent only when the decision changes, not on every move.
                if (this.lastInterceptState != 1 && parentInterceptEvent) {
                    this.lastInterceptState = 1;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                } else if (!parentInterceptEvent && this.lastInterceptState != 0) {
                    this.lastInterceptState = 0;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                break;
        }
        this.lastX = x;
        this.lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public int getNestedScrollAxes() {
        return this.parentHelper.getNestedScrollAxes();
    }

    public boolean canScrollRight() {
        if (this.recyclerView == null) {
            return false;
        }
        return ViewCompat.canScrollHorizontally(this.recyclerView, 1);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    public boolean canScrollLeft() {
        if (this.recyclerView == null) {
            return false;
        }
        return ViewCompat.canScrollHorizontally(this.recyclerView, -1);
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    public boolean isLoading() {
        return this.loading;
    }

    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once the list can scroll left, interception falls to the children, so the list scrolls
        // normally.
        if (!isEnabled() || canScrollLeft() || this.loading || this.interceptBlocked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            return dispatchNestedFling(velocityX, velocityY, consumed);
        }
        return false;
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            return dispatchNestedPreFling(velocityX, velocityY);
        }
        return false;
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int[] parentConsumed = this.consumedOffset;
        // Any outer parent gets the first share of the delta; if it consumed some, nothing is
        // pulled on this move.
        if (isNestedScrollingEnabled() && dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
            return;
        }
        // If the outer nested-scroll target's first visible child has scrolled
        // above its top, the pull is left alone.
        if (!canScrollLeft() && isNestedScrollingEnabled() && this.nestedScrollTarget != null && this.nestedScrollTarget != this.recyclerView) {
            ViewGroup nsTarget = (ViewGroup) this.nestedScrollTarget;
            if (nsTarget.getChildCount() > 0) {
                int childCount = nsTarget.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = nsTarget.getChildAt(i);
                    if (child.getVisibility() != View.GONE && child.getMeasuredHeight() > 0) {
                        // the first visible child is scrolled past the top: leave the scroll alone
                        if (child.getTop() < 0) {
                            return;
                        }
                        break;
                    }
                }
            }
        }
        // Example: dx 30 on a target at x 0 gives 12 after damping. A positive result with the
        // list unable to scroll right chooses state 1, and applyPull(-12) then widens the load
        // view by 12.
        int dxConsumed = (int) computeDamping(target, dx);
        // Cleared on each move, so the loading check below sees false.
        this.loading = false;
        if (!this.pending) {
            if (dxConsumed < 0 && !canScrollLeft()) {
                this.state = 0;
                this.pending = true;
            } else if (dxConsumed > 0 && !canScrollRight() && !this.loading) {
                this.state = 1;
                this.pending = true;
            }
        }
        // Consumed while the list is shifted left and the move goes back (dx < 0), so the
        // RecyclerView does not scroll left while the load view shrinks.
        if (applyPull(-dxConsumed, -dx)) {
            if (!canScrollLeft() && this.recyclerView.getTranslationX() > 0.0f && dx > 0) {
                consumed[0] += dx;
            } else if (!canScrollRight() && this.recyclerView.getTranslationX() < 0.0f && dx < 0) {
                consumed[0] += dx;
            }
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (isNestedScrollingEnabled()) {
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.scrollOffset);
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onNestedScrollAccepted(View child, View target, int axes) {
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
        if (isNestedScrollingEnabled()) {
            // Only the horizontal axis is passed on to outer parents.
            startNestedScroll(axes & ViewCompat.SCROLL_AXIS_HORIZONTAL);
            this.interceptBlocked = true;
        }
    }

    @Override // androidx.core.view.NestedScrollingParent
    public boolean onStartNestedScroll(View child, View target, int scrollAxes) {
        // Accepts only horizontal scrolls, and only while the layout is enabled and not loading.
        if (!isEnabled() || this.loading || (scrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) == 0) {
            return false;
        }
        return true;
    }

    @Override // androidx.core.view.NestedScrollingParent
    public void onStopNestedScroll(View target) {
        android.util.Log.i(this.TAG, "onStopNestedScroll  ");
        // Ancestors' interception state starts fresh with the next gesture.
        this.lastInterceptState = -1;
        this.parentHelper.onStopNestedScroll(target);
        finishPull();
        if (isNestedScrollingEnabled()) {
            this.interceptBlocked = false;
            stopNestedScroll();
        }
    }

    @Override // androidx.core.view.NestedScrollingChild
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean startNestedScroll(int axes) {
        boolean canBeginScroll = this.childHelper.startNestedScroll(axes);
        // After the helper succeeds, the first ancestor that accepts is cached once as
        // nestedScrollTarget, which onNestedPreScroll checks for children scrolled above its top.
        if (!canBeginScroll || this.nestedScrollTarget != null) {
            return canBeginScroll;
        }
        ViewParent target = getParent();
        View child = this;
        // child tracks the direct child of target in the walk, as
        // ViewParentCompat.onStartNestedScroll expects.
        while (target != null) {
            if (ViewParentCompat.onStartNestedScroll(target, child, this, axes)) {
                this.nestedScrollTarget = target;
                return canBeginScroll;
            }
            if (target instanceof View) {
                child = (View) target;
            }
            target = target.getParent();
        }
        return canBeginScroll;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
        // Dropping the cached target lets the next startNestedScroll search the ancestors again.
        if (this.nestedScrollTarget != null) {
            this.nestedScrollTarget = null;
        }
    }
}
