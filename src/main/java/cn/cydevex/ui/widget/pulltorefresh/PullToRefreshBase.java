/*
 * Runs the pull gesture for a scrolling view that a subclass creates. The view is a LinearLayout
 * holding the header loading layout, a FrameLayout wrapper around the refreshable view, and the
 * footer loading layout. Negative padding hides the loading layouts outside the visible area, and
 * scrolling the whole view brings them into sight. onInterceptTouchEvent decides when a move
 * becomes a pull, and onTouchEvent and pullEvent turn finger travel into scroll and state.
 * setState then drives the loading layouts and the refresh listener. Every animated move goes
 * through smoothScrollTo, which runs one SmoothScrollRunnable at a time.
 */
package cn.cydevex.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alvevel.reading.R;

import cn.cydevex.ui.widget.pull.PullRefresh;
import cn.cydevex.ui.widget.pulltorefresh.internal.LoadingLayout;
import cn.cydevex.ui.widget.pulltorefresh.internal.SubmarineLoadingLayout;
import cn.cydevex.ui.widget.pulltorefresh.internal.TextLoadingLayout;

/**
 * 下拉刷新
 *
 * Wraps a scrollable view (the refreshable view, made by the subclass). When that view is
 * scrolled to its start (or end) and the user pulls on, the whole view follows the finger at half
 * speed and shows the header (or footer) loading layout; releasing past the header's size starts
 * a refresh: the header stays in view, the loading animation runs and the refresh listener is
 * called, until {@link #onRefreshComplete()} scrolls it away.
 *
 * Which ends can be pulled is the {@link Mode}, from the ptrMode attribute or setMode. The header
 * look is {@link #pullStyle} at the time the view is made.
 */
public abstract class PullToRefreshBase<T extends View> extends PullRefresh {

    /** Pulled distance per finger distance is 1 / FRICTION. */
    static final float FRICTION = 2.0f;
    /**
     * Length of every animated scroll here: after release, on reset, on refreshing and in
     * setPullOffset.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;
    static final int SMOOTH_SCROLL_LONG_DURATION_MS = 325;

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        /** The value of the ptrMode attribute: 0 disabled, 1 start, 2 end, 3 both, 4 manual only. */
        static Mode mapIntToValue(int value) {
            switch (value) {
                case 0:
                    return DISABLED;
                case 2:
                    return PULL_FROM_END;
                case 3:
                    return BOTH;
                case 4:
                    return MANUAL_REFRESH_ONLY;
                // 1 and any value not listed give PULL_FROM_START, the same as the field's
                // default.
                case 1:
                default:
                    return PULL_FROM_START;
            }
        }

        public boolean permitsPullToRefresh() {
            // MANUAL_REFRESH_ONLY has a header but refuses touch pulls; its refreshes come only
            // from setRefreshing.
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        MANUAL_REFRESHING
    }

    /** The look of the loading layouts of views made from now on. */
    public enum PullStyle {
        /** The submarine animation. */
        SUBMARINE,
        /** Only the pull label: a hint to pull for more. */
        STEP_DISCOVER
    }

    /**
     * Shared by all instances and read only in createLoadingLayout, so a change affects views made
     * afterwards.
     */
    public static PullStyle pullStyle = PullStyle.SUBMARINE;

    /** Told when a pull from the start or from the end asks for a refresh. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullRefreshListener<V extends View> extends OnRefreshListener<V> {
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Distance in pixels from ViewConfiguration that a move must exceed before it can become a
     * pull.
     */
    private int touchSlop;
    /**
     * Latest finger position. The move that starts a drag stores it, and onTouchEvent updates it
     * on every later move.
     */
    private float lastMotionX;
    private float lastMotionY;
    /**
     * Stored on ACTION_DOWN. pullEvent measures the pull as initial minus last, so the travel
     * inside the touch slop also counts.
     */
    private float initialMotionX;
    private float initialMotionY;
    /**
     * True once a move has been claimed as a pull. After that, onInterceptTouchEvent takes every
     * further event from the child.
     */
    private boolean isBeingDragged;

    private State state = State.RESET;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * Equals mode except under BOTH, where it holds the end chosen by the latest drag. The loading
     * layout used and the listener method called follow it.
     */
    private Mode currentMode;

    /**
     * Package-visible so subclasses in this package use it directly; created once in init.
     */
    T refreshableView;
    /**
     * onSizeChanged gives it exactly this view's size along the pull, and setEmptyView adds empty
     * views to it.
     */
    private FrameLayout refreshableViewWrapper;
    /**
     * While false, the default, touches during a refresh are consumed here and never reach the
     * refreshable view.
     */
    private boolean scrollingWhileRefreshingEnabled;
    /**
     * While true, a move counts as a pull only if it travels further along the pull axis than
     * across it.
     */
    private boolean filterTouchEvents = true;

    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private CharSequence pullLabel;

    private OnRefreshListener<T> onRefreshListener;
    /**
     * The running animation, if any. smoothScrollTo stops it before starting another.
     */
    private SmoothScrollRunnable currentSmoothScrollRunnable;
    private final Interpolator scrollInterpolator = new DecelerateInterpolator();

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        // The given mode is stored before init, which keeps it unless the styled attributes carry
        // ptrMode.
        init(context, null);
    }

    /**
     * The steps run in a fixed order: orientation and mode come first, then the refreshable view
     * is created and wrapped, then the loading layouts are made, and updateUIForMode places them
     * around the wrapper.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL
                : LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Without the attribute, mode keeps the value the field or constructor gave it.
        if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
            mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 1));
        }

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses super.addView because this class's addView sends children into the refreshable
        // view.
        super.addView(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both ends are made whatever the mode, so setMode can add either later. Both read the
        // same TypedArray, which is recycled only after them.
        headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, a);
        footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, a);
        a.recycle();

        updateUIForMode();
    }

    /** The loading layout for one end, in the look of {@link #pullStyle}. */
    protected LoadingLayout createLoadingLayout(Context context, Mode end, TypedArray attrs) {
        LoadingLayout layout;
        // Either switch set to STEP_DISCOVER picks the text layout; the submarine layout needs
        // both to be SUBMARINE.
        if (pullStyle == PullStyle.STEP_DISCOVER || PullRefresh.step == PullRefresh.Step.STEP_DISCOVER) {
            layout = new TextLoadingLayout(context, end, getPullToRefreshScrollDirection(), attrs);
        } else {
            layout = new SubmarineLoadingLayout(context, end, getPullToRefreshScrollDirection(), attrs);
        }
        // Hidden until setHeaderScroll reveals it for a nonzero scroll toward its end.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    // ---- what subclasses supply ----

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view is scrolled to its start, so a pull may begin there. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view is scrolled to its end, so a pull may begin there. */
    protected abstract boolean isReadyForPullEnd();

    // ---- public API ----

    public final T getRefreshableView() {
        return refreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        // Setting the current mode again does nothing. A new mode re-adds the loading layouts,
        // redoes the padding and resets currentMode.
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isPullToRefreshEnabled() {
        return mode.permitsPullToRefresh();
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Pulls at the start call onRefresh, pulls at the end onLoadMore. */
    public void setOnRefreshListener(final PullRefresh.OnRefreshListener listener) {
        // Both overloads write the same field, so null clears whichever listener was set last.
        if (listener == null) {
            onRefreshListener = null;
            return;
        }
        onRefreshListener = new OnRefreshListener<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onLoadMore(refreshView);
            }
        };
    }

    public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public void setFilterTouchEvents(boolean filterEvents) {
        filterTouchEvents = filterEvents;
    }

    /** The label shown while pulling (and, unless another is set, when ready to release). */
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
        // The layouts are reset only in RESET or PULL_TO_REFRESH, leaving a release or refresh
        // display alone.
        headerLayout.setPullLabel(label);
        footerLayout.setPullLabel(label);
        if (state == State.RESET || state == State.PULL_TO_REFRESH) {
            headerLayout.reset();
            footerLayout.reset();
        }
    }

    public void setReleaseLabel(CharSequence label) {
        headerLayout.setReleaseLabel(label);
        footerLayout.setReleaseLabel(label);
    }

    public void setRefreshingLabel(CharSequence label) {
        headerLayout.setRefreshingLabel(label);
        footerLayout.setRefreshingLabel(label);
    }

    /**
     * Moves the view by offset along the pull, without a refresh: a negative offset shows that
     * much of the header, a positive one of the footer, 0 puts it back.
     */
    public void setPullOffset(int offset) {
        // The end about to come into view is made visible and put in its pulling look. The scroll
        // itself is clamped to the maximum pull by setHeaderScroll, so -120 shows 120 pixels of
        // header when the view is at least 240 high.
        if (offset < 0) {
            headerLayout.setVisibility(View.VISIBLE);
            headerLayout.pullToRefresh();
        } else if (offset > 0) {
            footerLayout.setVisibility(View.VISIBLE);
            footerLayout.pullToRefresh();
        }
        smoothScrollTo(offset, SMOOTH_SCROLL_DURATION_MS, null);
    }

    public void setHeaderOffset(int offset) {
        setPullOffset(offset);
    }

    /** Shows the refreshing state and calls the refresh listener, as a completed pull would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        // A call during a refresh does nothing. With doScroll false the listener is called at once
        // without moving. Which end shows follows currentMode, so under BOTH it is the end of the
        // latest drag, or the start before any drag.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** Ends the refreshing state and scrolls the header (or footer) away. */
    public final void onRefreshComplete() {
        // Does nothing outside a refresh, so a pull that has not been released is not cut short.
        if (isRefreshing()) {
            setState(State.RESET, true);
        }
    }

    // ---- layout ----

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children from a layout file go into the refreshable view when it can hold them.
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // Children come here only from outside callers such as layout inflation, since init
            // adds its own children with super.addView.
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    private boolean isVertical() {
        return getPullToRefreshScrollDirection() != Orientation.HORIZONTAL;
    }

    private int getMaximumPullScroll() {
        // Half the view's length along the pull. Example: a vertical view 1000 pixels high allows
        // 500 pixels of pull.
        return Math.round((isVertical() ? getHeight() : getWidth()) / FRICTION);
    }

    private void updateUIForMode() {
        LinearLayout.LayoutParams lp = isVertical()
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Each loading layout is taken out if present and put back only when the mode shows it:
        // the header at index 0, the footer last.
        if (this == headerLayout.getParent()) {
            removeViewInLayout(headerLayout);
        }
        if (mode.showHeaderLoadingLayout()) {
            super.addView(headerLayout, 0, lp);
        }
        if (this == footerLayout.getParent()) {
            removeViewInLayout(footerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            super.addView(footerLayout, -1, lp);
        }
        refreshLoadingViewsSize();
        // Under BOTH the start end is used until a drag picks one.
        currentMode = (mode != Mode.BOTH) ? mode : Mode.PULL_FROM_START;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshLoadingViewsSize();
        // The wrapper takes exactly this view's size, so the loading layouts lie outside it.
        ViewGroup.LayoutParams lp = refreshableViewWrapper.getLayoutParams();
        boolean changed = false;
        if (isVertical()) {
            if (lp.height != h) {
                lp.height = h;
                changed = true;
            }
        } else if (lp.width != w) {
            lp.width = w;
            changed = true;
        }
        if (changed) {
            refreshableViewWrapper.requestLayout();
        }
        // Another layout is posted so the new sizes and padding take effect after the current
        // pass.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /** Sizes the loading layouts to the maximum pull and hides them behind negative padding. */
    private void refreshLoadingViewsSize() {
        // The loading layouts are 1.2 times the maximum pull, so even a full pull stays within
        // them. Example: a 500-pixel maximum pull gives 600-pixel layouts and -600 padding on each
        // end that is shown.
        int maximumPullScroll = (int) (getMaximumPullScroll() * 1.2f);
        int pLeft = 0;
        int pTop = 0;
        int pRight = 0;
        int pBottom = 0;
        if (isVertical()) {
            setLayoutSize(headerLayout, ViewGroup.LayoutParams.MATCH_PARENT, maximumPullScroll);
            setLayoutSize(footerLayout, ViewGroup.LayoutParams.MATCH_PARENT, maximumPullScroll);
            // Only ends that have a loading layout get negative padding; the other end stays
            // flush.
            pTop = mode.showHeaderLoadingLayout() ? -maximumPullScroll : 0;
            pBottom = mode.showFooterLoadingLayout() ? -maximumPullScroll : 0;
        } else {
            setLayoutSize(headerLayout, maximumPullScroll, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutSize(footerLayout, maximumPullScroll, ViewGroup.LayoutParams.MATCH_PARENT);
            pLeft = mode.showHeaderLoadingLayout() ? -maximumPullScroll : 0;
            pRight = mode.showFooterLoadingLayout() ? -maximumPullScroll : 0;
        }
        setPadding(pLeft, pTop, pRight, pBottom);
    }

    private static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params are changed only when they exist and differ, so repeated calls do not request
        // layout. A view without params is left as it is.
        if (lp != null && (lp.width != width || lp.height != height)) {
            lp.width = width;
            lp.height = height;
            view.requestLayout();
        }
    }

    // ---- touch ----

    private boolean isReadyForPull() {
        // Under BOTH either end is enough; the direction of the move in onInterceptTouchEvent then
        // settles which end is pulled. DISABLED and MANUAL_REFRESH_ONLY are never ready.
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        // Up or cancel ends any drag and leaves the event to the child.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once dragging, every later event except a new down is intercepted, so this view takes
        // over the rest of the gesture.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // During a refresh, moves are intercepted unless scrolling while refreshing is on,
                // so the refreshable view does not scroll.
                if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY();
                    final float x = event.getX();
                    final float diff;
                    final float oppositeDiff;
                    if (isVertical()) {
                        // Measured from the stored point, which ACTION_DOWN set, so until a drag
                        // starts this is the whole travel so far.
                        diff = y - lastMotionY;
                        oppositeDiff = x - lastMotionX;
                    } else {
                        diff = x - lastMotionX;
                        oppositeDiff = y - lastMotionY;
                    }
                    final float absDiff = Math.abs(diff);
                    // Example with a slop of 16: a move 20 pixels down and 5 across passes, but 20
                    // down and 25 across fails while filterTouchEvents is on.
                    if (absDiff > touchSlop && (!filterTouchEvents || absDiff > Math.abs(oppositeDiff))) {
                        // A move down (or right) pulls the start and a move up (or left) the end.
                        // Each needs that end to have a layout and the view to be at that end.
                        if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            lastMotionY = y;
                            lastMotionX = x;
                            isBeingDragged = true;
                            if (mode == Mode.BOTH) {
                                currentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    // Starting points are stored only when the view is at an end it can be pulled
                    // from.
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    isBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        // Intercepts only once a drag has begun; until then the child gets the events.
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // Consumes and ignores events during a refresh unless scrolling while refreshing is on.
        if (!scrollingWhileRefreshingEnabled && isRefreshing()) {
            return true;
        }
        // A down that touches a screen edge is not taken.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    // pullEvent reads the point just stored.
                    pullEvent();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // Claims a down that reached this view while it is at an end it can be pulled
                // from, so the later moves come here.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = initialMotionX = event.getX();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A release past the threshold with a listener set starts a refresh. Without a
                    // listener the pull just resets.
                    if (state == State.RELEASE_TO_REFRESH && onRefreshListener != null) {
                        setState(State.REFRESHING, true);
                        return true;
                    }
                    // A drag made during a refresh, possible when scrolling while refreshing is
                    // on, scrolls back to 0 and stays in the refreshing state.
                    if (isRefreshing()) {
                        smoothScrollTo(0, SMOOTH_SCROLL_DURATION_MS, null);
                        return true;
                    }
                    setState(State.RESET, true);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Example, pulling from the start: initial y 100 and last y 400 give min(-300, 0) / 2 = -150,
     * a scroll that reveals 150 pixels of header. Moving the other way clamps to 0, so a pull
     * never crosses to the opposite end.
     */
    private void pullEvent() {
        final float initialMotionValue;
        final float lastMotionValue;
        if (isVertical()) {
            initialMotionValue = initialMotionY;
            lastMotionValue = lastMotionY;
        } else {
            initialMotionValue = initialMotionX;
            lastMotionValue = lastMotionX;
        }

        final int newScrollValue;
        final LoadingLayout layout;
        if (currentMode == Mode.PULL_FROM_END) {
            newScrollValue = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
            layout = footerLayout;
        } else {
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / FRICTION);
            layout = headerLayout;
        }
        setHeaderScroll(newScrollValue);

        int itemDimension = layout.getContentSize();
        // Skipped while refreshing and while the layout has no size, which also keeps the scale
        // from dividing by zero.
        if (newScrollValue != 0 && !isRefreshing() && itemDimension > 0) {
            float scale = Math.abs(newScrollValue) / (float) itemDimension;
            layout.onPullScale(scale);
            // The layout's content size is the threshold. RELEASE_TO_REFRESH is reached only from
            // PULL_TO_REFRESH, so the pull must pass through the threshold first. Example with
            // size 100: -80 gives PULL_TO_REFRESH, then -150 gives RELEASE_TO_REFRESH, and going
            // back to -80 gives PULL_TO_REFRESH again.
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
                setState(State.PULL_TO_REFRESH, false);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
                setState(State.RELEASE_TO_REFRESH, false);
            }
        }
    }

    /** Scrolls this view by value along the pull (negative shows the header), within the maximum pull. */
    protected final void setHeaderScroll(int value) {
        final int maximumPullScroll = getMaximumPullScroll();
        // Clamped to the maximum pull both ways. Only the end being revealed is visible, and at 0
        // both are hidden.
        value = Math.min(maximumPullScroll, Math.max(-maximumPullScroll, value));
        headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
        footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        if (isVertical()) {
            scrollTo(0, value);
        } else {
            scrollTo(value, 0);
        }
    }

    private void setState(State newState, boolean doScroll) {
        // The state is stored first. RESET scrolls back, the two pulling states only change the
        // layout of the end in use, and the refreshing states may scroll and then call the
        // listener.
        state = newState;
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(doScroll);
                break;
            default:
                break;
        }
    }

    private void onReset() {
        // The drag flag is cleared as well, so the next gesture starts fresh.
        isBeingDragged = false;
        headerLayout.reset();
        footerLayout.reset();
        smoothScrollTo(0, SMOOTH_SCROLL_DURATION_MS, null);
    }

    private void onRefreshing(boolean doScroll) {
        final boolean fromEnd = currentMode == Mode.PULL_FROM_END;
        (fromEnd ? footerLayout : headerLayout).refreshing();
        if (doScroll) {
            LoadingLayout layout = fromEnd ? footerLayout : headerLayout;
            // Scrolls so exactly the layout's content shows, the header at -size and the footer at
            // +size. The listener is called only once the scroll has finished.
            int size = layout.getContentSize();
            layout.setVisibility(View.VISIBLE);
            smoothScrollTo(fromEnd ? size : -size, SMOOTH_SCROLL_DURATION_MS, new Runnable() {
                @Override
                public void run() {
                    callRefreshListener();
                }
            });
        } else {
            callRefreshListener();
        }
    }

    private void callRefreshListener() {
        // With no listener the view stays refreshing until onRefreshComplete.
        if (onRefreshListener == null) {
            return;
        }
        if (currentMode == Mode.PULL_FROM_END) {
            onRefreshListener.onPullUpToRefresh(this);
        } else {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    // ---- smooth scroll ----

    private void smoothScrollTo(int newScrollValue, long duration, Runnable onFinished) {
        // Stopping the previous animation also skips its onFinished, so a pending refresh callback
        // does not run if another scroll starts first.
        if (currentSmoothScrollRunnable != null) {
            currentSmoothScrollRunnable.stop();
        }
        final int oldScrollValue = isVertical() ? getScrollY() : getScrollX();
        // When the view is already in place, the callback runs at once, inside this call.
        if (oldScrollValue != newScrollValue) {
            currentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration, onFinished);
            post(currentSmoothScrollRunnable);
        } else if (onFinished != null) {
            onFinished.run();
        }
    }

    /**
     * The names say Y, but the values lie along whichever axis the pull uses.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final int scrollToY;
        private final int scrollFromY;
        private final long duration;
        private final Runnable onFinished;
        private boolean continueRunning = true;
        private long startTime = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration, Runnable onFinished) {
            this.scrollFromY = fromY;
            this.scrollToY = toY;
            this.duration = duration;
            this.onFinished = onFinished;
        }

        @Override
        public void run() {
            int currentY;
            // The first frame only records the start time and stays at the start value.
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
                currentY = scrollFromY;
            } else {
                // Elapsed time is scaled to 0..1000 of the duration. Example: 100 ms into 200
                // gives 500, and the decelerate curve at 0.5 gives 0.75. From -150 to 0, deltaY is
                // round(-112.5) = -112, so the scroll is at -38.
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / duration;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math.round((scrollFromY - scrollToY)
                        * scrollInterpolator.getInterpolation(normalizedTime / 1000f));
                currentY = scrollFromY - deltaY;
            }
            setHeaderScroll(currentY);
            // Posts itself for the next animation frame until the target is reached. At full time
            // the interpolation is 1, so currentY reaches the target exactly.
            if (continueRunning && scrollToY != currentY) {
                postOnAnimation(this);
            } else {
                if (continueRunning && onFinished != null) {
                    onFinished.run();
                }
                continueRunning = false;
            }
        }

        void stop() {
            // Stops further frames and skips onFinished; removeCallbacks also drops a post that
            // has not run yet.
            continueRunning = false;
            removeCallbacks(this);
        }
    }
}
