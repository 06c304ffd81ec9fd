/*
 * A vertical LinearLayout that scrolls its own content by up to the top view's height, so the top
 * view slides away while the indicator and the ViewPager below it stay, and the pager is sized to
 * fill the rest of the screen. dispatchTouchEvent records each down Y. On a move it finds the
 * inner scrolling view of the current page, and it may cancel and restart the gesture.
 * onInterceptTouchEvent decides whether a drag moves the layout or stays with that inner view.
 * onTouchEvent then scrolls the layout, flings it on release through an OverScroller that
 * computeScroll advances, and hands the gesture back to the children once the layout is fully
 * scrolled. The handlers share lastY, isTopVisible, isTouchRedirected and innerScrollView.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ui.widget.list.HeaderGridView;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshGridView;
import cn.cydevex.ui.widget.pulltorefresh.PullToRefreshListView;

import app.res.ids.IdRes2;

public class StickyNavLayout extends LinearLayout {

    private View topView;
    private View indicatorView;
    private ViewPager viewPager;
    private ViewGroup innerScrollView;

    /**
     * The scroll range: the top view's measured height, or 0 when the top view is not VISIBLE.
     * scrollTo clamps to it and flings use it as their upper bound.
     */
    private int maxScrollHeight;
    /**
     * True exactly when getScrollY() equals maxScrollHeight, that is, when the layout has scrolled
     * its full range. updateTopVisibility recomputes it after every scrollTo.
     */
    private boolean isTopVisible = false;

    /**
     * Y of the last handled event. It is set on each DOWN in dispatchTouchEvent and after each
     * MOVE processed in onTouchEvent.
     */
    private float lastY;
    /**
     * Set when dispatchTouchEvent restarts a gesture, so a restart happens at most once.
     * onTouchEvent clears it when an upward drag reaches maxScrollHeight.
     */
    private boolean isTouchRedirected = false;
    /**
     * Set once movement exceeds touchSlop and cleared on UP and CANCEL. onTouchEvent scrolls the
     * layout only while it is true.
     */
    private boolean isDragging;
    private int touchSlop;

    private int maxFlingVelocity;
    private int minFlingVelocity;

    private OnTopVisibilityChangedListener visibilityListener;
    private OnScrollChangeListener scrollListener;

    /**
     * Obtained lazily and recycled at the end of each gesture, so it is null between gestures.
     */
    private VelocityTracker velocityTracker;
    private OverScroller scroller;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Refreshes innerScrollView from the current page: it asks the adapter for the fragment at the
     * current item and looks up the inner-scroll-view id in that fragment's view. For other
     * adapter types, or when the fragment has no view yet, the old value is kept. In that case
     * innerScrollView may point at an earlier page or stay null, and then no instanceof branch in
     * the touch handlers matches.
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            Fragment fragment = (Fragment) ((FragmentPagerAdapter) adapter).instantiateItem(viewPager, currentItem);
            if (fragment.getView() != null) {
                innerScrollView = (ViewGroup) fragment.getView().findViewById(IdRes2.id_stickynavlayout_innerscrollview);
            }
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) adapter).instantiateItem(viewPager, currentItem);
            if (fragment.getView() != null) {
                innerScrollView = (ViewGroup) fragment.getView().findViewById(IdRes2.id_stickynavlayout_innerscrollview);
            }
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The listener receives the negation: true while the layout is below maxScrollHeight, false
     * once it is fully scrolled. Every scrollTo calls this, even when the position is unchanged,
     * so listeners can receive the same value repeatedly.
     */
    private void updateTopVisibility() {
        boolean isVisible = (getScrollY() == maxScrollHeight);
        isTopVisible = isVisible;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(!isVisible);
        }
    }

    @Override
    public void computeScroll() {
        // While a fling runs, this moves to the scroller's current Y and invalidates to schedule
        // the next frame. scrollTo clamps, so a value outside 0..maxScrollHeight is never applied.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN and MOVE are examined here. DOWN records lastY, and MOVE may restart the
        // gesture. Every event that is not restarted goes through the normal ViewGroup dispatch.
        int action = ev.getAction();
        float y = ev.getY();

        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                // dy > 0 means the finger moved down since lastY.
                float dy = y - lastY;

                // Looked up on every move because the pager's current page can change.
                getCurrentScrollView();

                // Cancel the current gesture and restart it as a new down event
                if (innerScrollView instanceof ScrollView) {
                    if (innerScrollView.getScrollY() == 0 && isTopVisible && dy > 0 && !isTouchRedirected) {
                        isTouchRedirected = true;
                        // The CANCEL goes through normal dispatch so the inner view ends its
                        // gesture. The copy, turned into a DOWN, re-enters this method, resets
                        // lastY and starts a new gesture in which onInterceptTouchEvent can take
                        // the following moves to scroll the layout back down.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        obtain.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(obtain);
                    }
                } else if (innerScrollView instanceof ListView || innerScrollView instanceof
                        PullToRefreshListView) {
                    ListView listView = null;
                    if (innerScrollView instanceof ListView) {
                        listView = (ListView) innerScrollView;
                    } else if (innerScrollView instanceof PullToRefreshListView) {
                        listView = ((PullToRefreshListView) innerScrollView).getRefreshableView();
                    }
                    View firstChildAt = listView.getChildAt(listView.getFirstVisiblePosition());
                    // Same restart as the ScrollView case, here for a list whose first child sits
                    // at top 0.
                    if (!isTouchRedirected && firstChildAt != null && firstChildAt.getTop() == 0 &&
                            isTopVisible && dy > 0) {
                        isTouchRedirected = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        obtain.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(obtain);
                    }
                } else if (innerScrollView instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) innerScrollView;
                    if (!isTouchRedirected) {
                        // canScrollVertically(-1) is false when the RecyclerView cannot scroll any
                        // further toward its start.
                        if (!ViewCompat.canScrollVertically(recyclerView, -1) && isTopVisible && dy > 0) {
                            isTouchRedirected = true;
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            MotionEvent obtain = MotionEvent.obtain(ev);
                            dispatchTouchEvent(ev);
                            obtain.setAction(MotionEvent.ACTION_DOWN);
                            return dispatchTouchEvent(obtain);
                        }
                    }
                } else if (innerScrollView instanceof PullToRefreshGridView) {
                    // The refreshable view is cast to HeaderGridView; the restart rule is the same
                    // as in the list case.
                    GridView gridView = (HeaderGridView) ((PullToRefreshGridView) innerScrollView).getRefreshableView();
                    View firstChildAt = gridView.getChildAt(gridView.getFirstVisiblePosition());
                    if (!isTouchRedirected && firstChildAt != null && firstChildAt.getTop() == 0 && isTopVisible && dy > 0) {
                        isTouchRedirected = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        obtain.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(obtain);
                    }
                } else if (innerScrollView instanceof InnerScrollable) {
                    InnerScrollable innerScrollable = (InnerScrollable) innerScrollView;
                    // Like the other branches, this one requires isTopVisible.
                    if (!isTouchRedirected && innerScrollable.isAtTop() && isTopVisible && dy > 0) {
                        isTouchRedirected = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent obtain = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        obtain.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(obtain);
                    }
                }
            }
        } else {
            lastY = y;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Starts a fling from the current offset, bounded to 0..maxScrollHeight; a positive velocity
     * moves toward maxScrollHeight. invalidate triggers computeScroll, which runs the animation.
     */
    public void flingLayout(int velocity) {
        scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, maxScrollHeight);
        invalidate();
    }

    /**
     * Posted so it runs after pending layout with current measured sizes. Like onSizeChanged, it
     * recomputes the scroll range and pager height, and it also refreshes the visibility state.
     * Call it after the top view's visibility or size changes.
     */
    public void adjustLayoutHeights() {
        post(new Runnable() {
            @Override
            public void run() {
                if (topView.getVisibility() != VISIBLE) {
                    maxScrollHeight = 0;
                } else {
                    maxScrollHeight = topView.getMeasuredHeight();
                }
                // Example: a layout 1800 high with a 120 indicator gives the pager 1680. Top,
                // indicator and pager then overflow the layout by exactly maxScrollHeight, which
                // is the range the layout scrolls.
                viewPager.getLayoutParams().height = getMeasuredHeight() - indicatorView.getMeasuredHeight();
                updateTopVisibility();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The top view and indicator are found without a check and are then used unguarded in
        // onSizeChanged and adjustLayoutHeights. Only the pager id is verified, and it must be a
        // ViewPager.
        topView = findViewById(IdRes2.id_stickynavlayout_topview);
        indicatorView = findViewById(IdRes2.id_stickynavlayout_indicator);
        View viewPager = findViewById(IdRes2.id_stickynavlayout_viewpager);
        if (viewPager != null && viewPager instanceof ViewPager) {
            this.viewPager = (ViewPager) viewPager;
        } else {
            throw new RuntimeException("id_stickynavlayout_viewpager show used by ViewPager !");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only on a MOVE beyond touchSlop that matches the rule for the inner view's
        // type; from then on, the gesture's events go to onTouchEvent. The tracker starts with
        // this move, so the fling velocity includes it.
        int action = ev.getAction();
        float y = ev.getY();

        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    isDragging = false;
                    recycleVelocityTracker();
                }
            } else {
                float dy = y - lastY;
                getCurrentScrollView();

                // lastY changes here only when intercepting, so until then dy is the distance from
                // the down point. isDragging is set even when no branch intercepts.
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    if (innerScrollView instanceof ScrollView) {
                        // Takes the drag when moving up while the layout is not fully scrolled, or
                        // when moving down with the ScrollView at its top and the layout fully
                        // scrolled.
                        if ((!isTopVisible && dy < 0) || (innerScrollView.getScrollY() == 0 && isTopVisible && dy > 0)) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof ListView || innerScrollView instanceof PullToRefreshListView) {
                        ListView listView = null;
                        if (innerScrollView instanceof ListView) {
                            listView = (ListView) innerScrollView;
                        } else if (innerScrollView instanceof PullToRefreshListView) {
                            listView = ((PullToRefreshListView) innerScrollView).getRefreshableView();
                        }
                        View firstChildAt = listView.getChildAt(listView.getFirstVisiblePosition());

                        // Takes the drag when moving up while the layout is not fully scrolled, or
                        // when moving down with the first item's top at the list's top padding and
                        // the layout not at 0. It also takes any move on an empty list.
                        if ((dy < 0 && !isTopVisible) ||
                                (dy > 0 && listView.getFirstVisiblePosition() == 0 && firstChildAt != null
                                        && firstChildAt.getTop() == listView.getPaddingTop() && getScrollY() != 0)
                                ||
                                listView.getChildCount() == 0) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof RecyclerView) {
                        RecyclerView re = (RecyclerView) innerScrollView;
                        // Same upward rule as the other types; a downward drag is taken when the
                        // RecyclerView cannot scroll toward its start and the layout is not at 0.
                        if ((!isTopVisible && dy < 0) || (!ViewCompat.canScrollVertically(re, -1) && dy > 0
                                && getScrollY() != 0)) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    } else if (innerScrollView instanceof PullToRefreshGridView) {
                        GridView refreshableView = (HeaderGridView) ((PullToRefreshGridView) innerScrollView).getRefreshableView();
                        View firstChildAt = refreshableView.getChildAt(refreshableView.getFirstVisiblePosition());

                        if ((dy < 0 && !isTopVisible) ||
                                (dy > 0 && refreshableView.getFirstVisiblePosition() == 0 && firstChildAt != null &&
                                        firstChildAt.getTop() == refreshableView.getPaddingTop() && getScrollY() != 0)
                                || refreshableView.getChildCount() == 0) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }

                    } else if (innerScrollView instanceof InnerScrollable) {
                        InnerScrollable innerScrollable = (InnerScrollable) innerScrollView;
                        if (
                            (dy < 0 && !isTopVisible) ||
                            (dy > 0 && innerScrollable.isAtTop() && getScrollY() != 0)) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    }
                }
            }
        } else {
            lastY = y;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (topView.getVisibility() != VISIBLE) {
            maxScrollHeight = 0;
        } else {
            maxScrollHeight = topView.getMeasuredHeight();
        }
        viewPager.getLayoutParams().height = getMeasuredHeight() - indicatorView.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event that reaches this method is added to the tracker, so the velocity at UP
        // covers the whole handled drag.
        initVelocityTracker();
        velocityTracker.addMovement(ev);
        int action = ev.getAction();
        float y = ev.getY();

        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_UP) {
                    isDragging = false;

                    // Velocity is in pixels per second, capped at maxFlingVelocity. It is positive
                    // for a downward finger, so it is negated: a 3000 px/s downward swipe calls
                    // flingLayout(-3000) and scrolls toward 0.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        flingLayout(-velocityY);
                    }
                    recycleVelocityTracker();
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    isDragging = false;
                    recycleVelocityTracker();

                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                }
            } else {
                float dy = y - lastY;
                Log.d("TAG", "dy = " + dy + " , y = " + y + " , mLastY = " + lastY);

                // Example: lastY 500 and y 480 give dy -20 and scrollBy(0, 20), which moves the
                // content up. scrollBy goes through the clamping scrollTo.
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    scrollBy(0, (int) -dy);
                    // Once an upward drag reaches full scroll, the same event is re-dispatched as
                    // a DOWN so the children start a fresh gesture and the inner view continues
                    // the scroll. Clearing isTouchRedirected allows a later restart in
                    // dispatchTouchEvent.
                    if (getScrollY() == maxScrollHeight && dy < 0) {
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(ev);
                        isTouchRedirected = false;
                    }
                }
                lastY = y;
            }
            return super.onTouchEvent(ev);
        }
        // On DOWN, any running fling stops so the finger catches the content, and lastY is
        // recorded. Returning true makes the rest of the gesture arrive here.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        lastY = y;
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps y to 0..maxScrollHeight: with maxScrollHeight 400, scrollTo(0, 450) ends at 400
        // and scrollTo(0, -30) ends at 0. The visibility state is updated even when the position
        // does not change.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollHeight) {
            y = maxScrollHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        updateTopVisibility();
    }

    /**
     * Lets a custom inner view of another type take part; both touch handlers use isAtTop where
     * the other types check their scroll position.
     */
    public static interface InnerScrollable {
        public boolean isAtTop();
    }

    public interface OnTopVisibilityChangedListener {
        void onVisibilityChanged(boolean visibility);
    }

    public void setOnTopVisibilityChangedListener(OnTopVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    public void setScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollChangeListener {
        void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
