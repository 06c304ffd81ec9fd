/*
 * Lets the user drag a horizontal list past its end to reveal a header on the right, and fires a
 * loading callback when the drag went far enough. Horizontal nested scrolls from the RecyclerView
 * reach onNestedPreScroll, which damps dx, picks a drag direction and calls moveHeader to resize
 * the header and shift the list left by the same width. When the nested scroll stops, releaseDrag
 * animates the header shut and, past the trigger width, then calls onLoading. The flags pulling,
 * direction and animating carry state between these steps.
 */
package com.alvevel.reading.app.pbook.homeview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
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

import com.alvevel.reading.R;

import app.util.DeviceUtils;

import java.util.LinkedList;

/**
 * <pre>
 * 左滑加载组件
 *
 * 功能点：
 *      用户向左滑动超过一定距离，松手后触发加载回调。
 * </pre>
 */
public class SwipeLoadLayout extends FrameLayout implements NestedScrollingParent, NestedScrollingChild {

    private NestedScrollingParentHelper parentHelper;
    private ImageView arrowImage;
    private FrameLayout headerLayout;
    private RecyclerView recyclerView;
    //此变量当嵌套滚动开始时被设置为true，当前View有可能被嵌套于更大型的ListView内，比如NestedScrollView
    //如果NestedScrollView滚动，则当前View不应该处理滚动事件。
    private boolean scrollLocked;
    //嵌套父布局消耗的滚动距离
    private final int[] consumedScroll = new int[2];

    //窗口内偏移
    private final int[] scrollOffset = new int[2];

    /**
     * Called only when the loading collapse ends; while it is null the collapse still runs with no
     * callback.
     */
    private LoadingListener loadingListener;

    private NestedScrollingChildHelper childHelper;

    /**
     * True during the loading collapse; while set, moveHeader refuses to resize,
     * onStartNestedScroll rejects new scrolls and onInterceptTouchEvent returns false.
     */
    private boolean animating = false;

    /**
     * Nearest ancestor that accepted this view's own outward nested scroll; found in
     * startNestedScroll and cleared in stopNestedScroll.
     */
    private ViewParent nestedScrollParent;

    //触发加载所需的宽度
    private volatile float triggerWidth = 200f;

    //最大展开距离
    private volatile float maxWidth = 400f;

    //拖动方向
    private int direction = -1;

    //是否处于拖动状态
    private boolean pulling = false;

    /**
     * PACK_UP and PULL serve both as drag directions in direction and as gesture modes in
     * touchMode; only PULL lets moveHeader resize the header.
     */
    private final static int PACK_UP = 0;

    //根列表不可滚动的左滑或者右滑
    private final static int PULL = 1;

    private String tag = "SwipeLoadLayout";

    //滑动事件模式
    private int touchMode = -1;

    //最后一次滑动的坐标
    private float lastX = 0.0f;

    //最后一次滑动的坐标
    private float lastY = 0.0f;


    public SwipeLoadLayout(@NonNull Context context) {
        super(context);
        new LinkedList<>();
        initViews();
    }

    public SwipeLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new LinkedList<>();
        initViews();
    }

    public SwipeLoadLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new LinkedList<>();
        initViews();
    }

    /**
     * 计算滑动距离衰减因子。
     * 根据距离边缘的距离比例来改变滑动速度
     */
    private double computeScrollFactor(View target, int scrollDx) {
        int width = target.getMeasuredWidth();
        float x = target.getX();
        // The factor shrinks as the target moves from its rest position, from 0.4 at x = 0 down to
        // a floor of 0.01. Example: width 1000 and x = -100 give 0.9 * 0.4 = 0.36, so dx 10
        // becomes 3.6, which the caller truncates to 3, while dx 2 becomes 0.72 and truncates to
        // 0.
        double factor = (width - Math.abs(x)) / 1.0 / width * 0.40f;

        return scrollDx * (factor <= 0.01 ? 0.01 : factor);
    }

    /**
     * 是否可以触发滑动加载。
     * 列表不可以向右滚动，或header已展开时，才可以向左拖动。
     */
    private boolean canSwipeLoad() {

        // While the list can still scroll toward its end, a drag may only continue a header that
        // is already open; once the list is at its end, a new drag may start.
        LayoutParams headLParams = (LayoutParams) headerLayout.getLayoutParams();
        if (canScrollRight()) {
            if (headLParams.width > 0) {
                return true;
            }
            return false;
        }
        return true;
    }


    /**
     * Runs when the nested scroll stops; nothing happens during the loading collapse, and only
     * PULL drags are resolved.
     */
    private void releaseDrag() {
        if (isAnimating()) {
            return;
        }

        //根据列表的状态
        pulling = false;
        LayoutParams layoutParams;

        //向左拖动，如果列表内容消耗完成的情况下
        if (direction == PULL) {

            layoutParams = (LayoutParams) headerLayout.getLayoutParams();
            // Example: with a 225px maximum the trigger is 112.5px, so a header released at 150px
            // collapses and then loads, one at 80px only collapses, and one at 0 just resets the
            // flags.
            if (layoutParams.width >= triggerWidth) {
                animateHeaderLoading(layoutParams.width);
            } else if (layoutParams.width > 0) {
                animateHeaderBack(layoutParams.width);
            } else {
                resetState();
            }
        }

    }


    /**
     * 初始化View
     */
    private void initViews() {
        // The inflated layout must provide header_layout, right_arrow and recycler_view;
        // moveHeader and the animators use the header and arrow without null checks.
        View.inflate(getContext(), R.layout.set_swipe_loading_layout, this);
        headerLayout = findViewById(R.id.header_layout);
        arrowImage = findViewById(R.id.right_arrow);
        recyclerView = findViewById(R.id.recycler_view);

        // Both limits are pixels: the header may open up to 75dp, and loading triggers at half of
        // that.
        maxWidth = DeviceUtils.dpToPx(75, getContext());
        triggerWidth = maxWidth / 2.0f;
        initNestedScrolling();

    }

    /**
     * 初始化嵌套滚动辅助类
     */
    private void initNestedScrolling() {
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // Outward nested scrolling starts off, so every branch that forwards scrolls or flings to
        // an outer parent stays inactive until setNestedScrollingEnabled(true).
        setNestedScrollingEnabled(false);
    }

    /**
     * 根据滑动手势做跟随变化，向左划动header变宽，向右滑动header变窄
     */
    private boolean moveHeader(float distance, final int dy) {

        LayoutParams layoutParams = (LayoutParams) headerLayout.getLayoutParams();
        //左右边数据加载时，不允许滑动
        if (animating) {
            return false;
        }
        //只有左拉才会触发 加载更多
        if (canSwipeLoad() && direction == PULL) {
            //向右滑动的情况下，如果已经滑到头，就不允许继续之
            if (layoutParams.width > maxWidth) {
                arrowImage.setImageResource(R.mipmap.right_arrow);
                return false;
            }
            //向左拖动的情况下
            layoutParams.width -= distance;
            // 当distance 小于0，说明用户向左移动，此情况下，去改变箭头的大小，
            // distance 大于0,说明向右滑动，去变回箭头。
            if (distance < 0) {
                Log.i(tag, dy + "  向左滑动  ");
                arrowImage.setImageResource(R.mipmap.load_more);
            }
            if (distance > 0) {
                arrowImage.setImageResource(R.mipmap.right_arrow);
                Log.i(tag, dy + "  开始往回滑动  ");
            }
            if (layoutParams.width > maxWidth) {
                layoutParams.width = (int) maxWidth;
            }
            if (layoutParams.width < 0) {
                layoutParams.width = 0;
            }
            // Closing fully ends the drag, so the next pre-scroll picks a direction afresh.
            if (layoutParams.width == 0) {
                pulling = false;
                direction = -1;
            }

            headerLayout.setLayoutParams(layoutParams);
            // The list moves left by exactly the header width, so the two stay flush.
            translateList(-layoutParams.width);
            return true;
        }
        return false;
    }

    /**
     * 列表移动
     */
    private void translateList(float distance) {
        recyclerView.setTranslationX(distance);
    }


    /**
     * 回弹收起header
     */
    private void animateHeaderBack(final int currentWidth) {
        // Collapses from the current width to 0 over 300ms with the list translation kept in step,
        // then clears the drag flags; it does not set animating, so drags and nested scrolls are
        // not blocked meanwhile.
        ValueAnimator animator = ValueAnimator.ofFloat(currentWidth, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LayoutParams layoutParams = (LayoutParams) headerLayout.getLayoutParams();
                layoutParams.width = (int) ((float) valueAnimator.getAnimatedValue());
                headerLayout.setLayoutParams(layoutParams);
                translateList(-layoutParams.width);
            }
        });
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                resetState();
            }
        });

        animator.setDuration(300);
        animator.start();
    }

    /**
     * 重置数据
     */
    private void resetState() {
        animating = false;
        pulling = false;
        //方向重置
        this.direction = -1;
    }

    /**
     * 收起header并在结束时触发加载回调
     */
    private void animateHeaderLoading(final int currentWidth) {
        // animating is set before start so the whole 300ms collapse blocks dragging; at the end
        // only animating is cleared and the listener called, without resetState.
        this.animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(currentWidth, 0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                LayoutParams layoutParams = (LayoutParams) headerLayout.getLayoutParams();
                layoutParams.width = (int) ((float) valueAnimator.getAnimatedValue());
                headerLayout.setLayoutParams(layoutParams);
                translateList(-layoutParams.width);
            }
        });
        animator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                if (loadingListener != null) {
                    loadingListener.onLoading();
                }
            }
        });

        animator.setDuration(300);
        animator.start();
    }

    public interface LoadingListener {

        /**
         * 加载调用
         */
        void onLoading();
    }

    /**
     * 动画监听适配器
     */
    static class AnimatorAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    /**
     * These forward to childHelper, which reaches an outer parent only after an outward nested
     * scroll has been started.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * 这里做触摸事件穿透的模式识别。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Coordinates are truncated to ints, and lastX and lastY are updated after every event, so
        // offsets compare consecutive events only.
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with ancestors barred from intercepting; a later move may
                // lift this.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                float offsetX = x - lastX;
                float offsetY = y - lastY;

                //父View是否拦截事件
                boolean shouldIntercept = Math.abs(offsetX) < Math.abs(offsetY);
                Log.i(tag, " if parent intercepted the event. " + shouldIntercept);
                // A mainly vertical step, such as offsets 3 and 8, lets ancestors intercept again
                // and records PULL; a horizontal or equal step keeps them barred and records
                // PACK_UP. Each request is sent only when the mode changes.
                if (touchMode != PULL && shouldIntercept) {

                    getParent().requestDisallowInterceptTouchEvent(false);
                    touchMode = PULL;
                } else if (!shouldIntercept && touchMode != PACK_UP) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    touchMode = PACK_UP;
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * 判断列表是否是可向右滚动
     */
    public boolean canScrollRight() {
        if (null == recyclerView) {
            return false;
        }
        // +1 asks whether the list can still scroll toward its end; false when there is no list.
        return ViewCompat.canScrollHorizontally(recyclerView, +1);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    /**
     * 判断视图是否是可向左滚动
     */
    public boolean canScrollLeft() {
        if (null == recyclerView) {
            return false;
        }
        return ViewCompat.canScrollHorizontally(recyclerView, -1);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    /**
     * 设置小高度
     */
    public void setHeaderHeightSmall() {
        if (headerLayout == null) {
            return;
        }
        int shortSide = DeviceUtils.getShortSide(this.getContext());
        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        // Height is the screen's short side times both constants; e.g. a 1080px short side gives
        // 1080 * 0.32533 = 351.36, truncated to 351px.
        lp.height = (int) (shortSide * 0.27733332f * 1.1730769f);
        headerLayout.setLayoutParams(lp);
    }


    /**
     * 屏幕分辨率中等
     */
    public void setHeaderHeightMedium() {
        if (headerLayout == null) {
            return;
        }
        int shortSide = DeviceUtils.getShortSide(this.getContext());
        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        // Same scheme as the small height, with different constants.
        lp.height = (int) (shortSide * 0.20052083f * 1.1753247f);
        headerLayout.setLayoutParams(lp);
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No interception while the list can scroll toward its start, during the loading collapse,
        // or while this view's outward nested scroll is active; otherwise FrameLayout's default
        // applies.
        if (!isEnabled() || canScrollLeft() || animating || scrollLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            return dispatchNestedFling(velocityX, velocityY, consumed);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            return dispatchNestedPreFling(velocityX, velocityY);
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed) {
        // consumedScroll is a reused buffer for the outer parent's share; dx and dy already
        // consumed are subtracted before forwarding, and if the outer parent consumes any, its
        // share is added and the header is left alone.
        final int[] parentConsumed = this.consumedScroll;
        if (isNestedScrollingEnabled() && dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
            return;
        } else if (!(canScrollLeft() || !isNestedScrollingEnabled() ||
                nestedScrollParent == null ||
                nestedScrollParent == this.recyclerView)) {
            // Reached only with nested scrolling on, the list unable to scroll toward its start,
            // and an outer parent other than the list, which must be a ViewGroup; if that parent's
            // first visible, non-empty child has moved above its top, the header is not touched.
            ViewGroup parent = (ViewGroup) nestedScrollParent;
            if (parent.getChildCount() > 0) {
                final int count = parent.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childAt = parent.getChildAt(i);
                    //第一个可见子View滚出顶部时不处理
                    if (childAt.getVisibility() != GONE && childAt.getMeasuredHeight() > 0) {
                        if (childAt.getTop() < 0) {
                            return;
                        }
                        break;
                    }
                }
            }

        }
        //dx的数值，根据列表的当前位置来做一个比重。
        //到边缘时，减速，移动距离变小，给用户弹出感受。
        int dxChangedValue = (int) computeScrollFactor(target, dx);
        this.animating = false;

        //移动
        if (!this.pulling) {
            //左右滑动的在父布局被拦截之上做二次检查
            //当前正在向左滑动，父布局向右滑动
            if (dxChangedValue < 0 && !canScrollLeft()) {
                // Direction is picked only at the start of a drag: a negative damped dx with the
                // list at its start gives PACK_UP, a positive one with the list at its end gives
                // PULL, and a damped dx of 0 picks neither.
                this.direction = PACK_UP;
                this.pulling = true;
                //当前正在向右滑动，父布局向左滑动
            } else if (dxChangedValue > 0 && !canScrollRight() && !animating) {
                this.direction = PULL;
                this.pulling = true;
            }
        }
        if (moveHeader(-dxChangedValue, -dx)) {
            //标识用户已经向左看到底部，还要继续暴力向左拽
            if (!canScrollLeft() && recyclerView.getTranslationX() > 0 && dx > 0) {
                consumed[0] += dx;
            } else if (!canScrollRight() && recyclerView.getTranslationX() < 0 && dx < 0) {
                // While the header is open the list sits translated left, so a rightward finger
                // move (dx < 0) at the list end is consumed, narrowing the header instead of
                // scrolling the list.
                consumed[0] += dx;
            }
        }
    }


    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (isNestedScrollingEnabled()) {
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, this.scrollOffset);
        }
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        // Records the accepted axes for getNestedScrollAxes; with nested scrolling on, also starts
        // an outward horizontal scroll and locks interception until onStopNestedScroll.
        parentHelper.onNestedScrollAccepted(child, target, axes);
        if (isNestedScrollingEnabled()) {
            // Keeps only the horizontal axis.
            startNestedScroll(axes & ViewCompat.SCROLL_AXIS_HORIZONTAL);
            scrollLocked = true;
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Takes only horizontal nested scrolls, and none while disabled or during the loading
        // collapse.
        return isEnabled() && !animating && (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        Log.i(tag, "onStopNestedScroll  ");
        // Ends the gesture in order: touch mode cleared, header released by releaseDrag, then the
        // outward scroll stopped and interception unlocked.
        touchMode = -1;
        parentHelper.onStopNestedScroll(target);
        releaseDrag();
        if (isNestedScrollingEnabled()) {
            scrollLocked = false;
            stopNestedScroll();
        }
    }

    /**
     * 设置大高度
     */
    public void setHeaderHeightLarge() {
        if (headerLayout == null) {
            return;
        }
        int shortSide = DeviceUtils.getShortSide(this.getContext());
        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        // Same scheme as the small height, with different constants.
        lp.height = (int) (shortSide * 0.29333332f * 1.1545454f);
        headerLayout.setLayoutParams(lp);
    }

    /**
     * 设置特大高度
     */
    public void setHeaderHeightXLarge() {
        if (headerLayout == null) {
            return;
        }
        int shortSide = DeviceUtils.getShortSide(this.getContext());
        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        lp.height = (int) (shortSide * 0.22916667f * 1.1761364f);
        headerLayout.setLayoutParams(lp);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Affects only the outward role; as a parent this view still accepts nested scrolls from
        // the list.
        childHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * 设置加载监听器
     */
    public void setOnLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        boolean result = childHelper.startNestedScroll(axes);
        // Beyond the helper, finds and caches the nearest ancestor that accepts the scroll so
        // onNestedPreScroll can inspect its children; the search runs only while the cache is
        // empty.
        if (result && nestedScrollParent == null) {
            ViewParent parent = getParent();
            View child = this;
            while (parent != null) {
                if (ViewParentCompat.onStartNestedScroll(parent, child, this, axes)) {
                    nestedScrollParent = parent;
                    break;
                }
                if (parent instanceof View) {
                    child = (View) parent;
                }
                parent = parent.getParent();
            }
        }
        return result;
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
        if (null != nestedScrollParent) {
            nestedScrollParent = null;
        }
    }

    public void setHeaderHeightByScreen() {
        if (headerLayout == null) {
            return;
        }
        int longSide = DeviceUtils.getLongSide(this.getContext());
        LayoutParams lp = (LayoutParams) headerLayout.getLayoutParams();
        // Uses the long side instead; e.g. 1920px gives 388.125, truncated to 388px.
        lp.height = (int) (longSide * 0.20214844f);
        headerLayout.setLayoutParams(lp);
    }
}
