/*
 * A RelativeLayout that wraps a RecyclerView and adds a pull-down header for refresh, a bottom
 * footer for load-more and an error view that is inflated on first use. A touch first passes
 * through onInterceptTouchEvent, which starts a drag once the list is at its top and the finger
 * has moved down past the touch slop. onTouchEvent then resizes the header through moveHead, and
 * on release releaseHead animates it with a Scroller whose values computeScroll copies into the
 * header height each frame. Load-more is driven by ScrollListener, which runs on real scrolls and
 * on intercepted moves, asks shouldLoadMore and switches the footer to its loading state. Header
 * and footer states are plain integers shared by these paths, and a PullListener receives
 * onRefresh and onLoadMore.
 */
package com.obvalia.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.Scroller
import androidx.core.view.MotionEventCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.WidgetIds
import com.obvalia.widget.WidgetLayouts
import com.obvalia.widget.errview.ErrView
import com.obvalia.widget.util.DimensionUtils
import com.obvalia.widget.util.NetworkUtils

class MfwRecyclerView : RelativeLayout {
    // view of content
    private lateinit var recyclerView: RecyclerView

    // view of head or foot
    private lateinit var head: MfwRecyclerViewHead
    private lateinit var foot: MfwRecyclerViewFoot
    /**
     * Placeholder for the error layout; setErrorVisible inflates it at most once and keeps the
     * result in errView.
     */
    private lateinit var emptyViewStub: ViewStub
    /**
     * Null until the first setErrorVisible call inflates the stub.
     */
    var errView: ErrView? = null
    /**
     * These animate view heights rather than scroll positions, because computeScroll writes their
     * current Y straight into head and foot layoutHeight.
     */
    private lateinit var headScroller: Scroller
    private lateinit var footScroller: Scroller

    private var layoutManager: RecyclerView.LayoutManager? = null

    // if we are on dragging
    private var isDragging = false
    // start location of y axis
    private var touchStartY = 0f
    /**
     * Minimum downward travel in pixels before a pull starts, taken from ViewConfiguration; it is
     * also used to shift pullStartY.
     */
    private var touchSlop = 0

    // start location of pulling
    private var pullStartY = 0f
    var onErrorViewClickListener: View.OnClickListener? = null
    var debugText: String? = null

    private val scrollListener: ScrollListener = ScrollListener(this@MfwRecyclerView)
    /**
     * When true, shouldLoadMore asks loadMoreChecker first, and the bottom check stays as the
     * fallback.
     */
    private var useLoadMoreChecker = true
    private lateinit var loadMoreChecker: LoadMoreChecker
    internal var mOnMfwRecyclerViewPullListener: PullListener? = null
    var mOnVerticalScrollOffsetListener: VerticalScrollOffsetListener? = null
    var mOnTouchMoveListener: TouchMoveListener? = null

    // current pointer id
    private var activePointerId = INVALID_POINTER_ID
    /**
     * loadMoreEnabled gates ScrollListener and the load check run during interception;
     * refreshEnabled gates interception and header dragging.
     */
    private var loadMoreEnabled = true
    private var refreshEnabled = true

    /**
     * Every constructor calls init, and init must run before anything else because the child views
     * and scrollers are lateinit and are only created there.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun initViews() {

        // ================ init recyclerView ==============
        recyclerView = RecyclerView(context)
        recyclerView.id = WidgetIds.mfwrecyclerview_recycler_view
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false
        // Leaves 40dp of scrollable space below the last item, and with clipToPadding off, items
        // are drawn into that padding instead of being cut off.
        recyclerView.setPadding(0, 0, 0, DimensionUtils.dpToPx(this, 40f))
        var lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The list sits below the header, so growing the header height pushes the list down;
        // RelativeLayout resolves the head id at layout time, after the head has been added.
        lp.addRule(BELOW, WidgetIds.mfwrecyclerview_head_view)
        addView(recyclerView, lp)

        // ================ init head ================
        head = MfwRecyclerViewHead(context).apply {
            this.id = WidgetIds.mfwrecyclerview_head_view
            // The header starts at zero height and only appears when moveHead or computeScroll
            // changes layoutHeight.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
            this.setBackgroundColor(Color.WHITE)
            this@MfwRecyclerView.addView(this)
        }

        // ================ init foot ===================
        foot = MfwRecyclerViewFoot(context).apply {
            this.id = WidgetIds.mfwrecyclerview_foot_view
            // The foot starts invisible; ScrollListener shows it only while loading and at the
            // bottom.
            visibility = INVISIBLE
            val height = MfwRecyclerViewFoot.DEFAULT_HEIGHT
            lp = LayoutParams(LayoutParams.MATCH_PARENT, height)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            this.setBackgroundColor(Color.WHITE)
            this@MfwRecyclerView.addView(this, lp)
        }

        // ================ init empty view ============
        emptyViewStub = ViewStub(context).apply {
            this.id = WidgetIds.mfwrecyclerview_viewstub
            this.layoutResource = WidgetLayouts.widget_retry_layout
            lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            // ViewStub has no addView, so this call goes to the enclosing layout and adds the stub
            // centred in it.
            addView(this, lp)
        }
    }

    /**
     * True when the list cannot scroll further down, which includes content shorter than the view.
     */
    private val isAtBottom: Boolean
        get() = !recyclerView.canScrollVertically(1)

    /**
     * True while the list is not at its top; a pull to refresh only starts once this is false.
     */
    private fun canScrollUp() = ViewCompat.canScrollVertically(recyclerView, -1)

    private fun notifyRefresh() {
        mOnMfwRecyclerViewPullListener?.onRefresh()
    }

    private fun notifyLoadMore() {
        mOnMfwRecyclerViewPullListener?.onLoadMore()
    }

    /**
     * Returns -1 when the pointer id is not present in this event; callers treat -1 as no usable
     * pointer.
     */
    private fun getPointerY(event: MotionEvent, pointerId: Int): Float {
        val pointerIndex = event.findPointerIndex(pointerId)
        return if (pointerIndex < 0) {
            -1f
        } else event.getY(pointerIndex)

    }

    /**
     * initViews must create recyclerView before setLayoutManager and addOnScrollListener use it;
     * the checker reports true once the last visible item is within 6 of the end.
     */
    private fun init() {
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop
        headScroller = Scroller(context, DecelerateInterpolator())
        footScroller = Scroller(context, DecelerateInterpolator())
        initViews()
        layoutManager = LinearLayoutManager(context)
        setLayoutManager(layoutManager)
        recyclerView.addOnScrollListener(scrollListener)
        loadMoreChecker = ScrollLoadMoreChecker(recyclerView, 6)
    }

    /**
     * When the tracked finger lifts, tracking moves to index 1 if it was index 0, otherwise to
     * index 0; a non-tracked pointer lifting changes nothing.
     */
    private fun handlePointerUp(event: MotionEvent) {
        val pointerIndex = MotionEventCompat.getActionIndex(event)
        val pointerId = event.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            activePointerId = event.getPointerId(newPointerIndex)
        }
    }

    /**
     * Scroller only computes values; invalidate leads to computeScroll, which applies them to the
     * heights over SCROLL_DURATION.
     */
    private fun startScrollAnimation(scroller: Scroller, from: Int, delta: Int) {
        scroller.startScroll(0, from, 0, delta, SCROLL_DURATION)
        invalidate()
    }

    /**
     * A true answer from the checker returns at once, while a false one falls through, so reaching
     * the end of the list still triggers loading.
     */
    private fun shouldLoadMore(): Boolean {
        if (useLoadMoreChecker) {
            when (loadMoreChecker.canLoadMore()) {
                true -> return true
                false -> {
                }
            }
        }
        if (!isAtBottom) {
            return false
        }
        return true
    }

    // head states: 1 pulling, 2 pulled past the default height, 3 refreshing
    private fun releaseHead() {
        // State 2 commits to a refresh: layoutHeight 180 and defaultHeight 120 animate from 180 by
        // -60 to rest at 120, then onRefresh fires once. State 3 returns to defaultHeight without
        // notifying again, and any other state collapses the header to 0.
        if (head.state == 2) {
            head.state = 3
            startScrollAnimation(headScroller, head.layoutHeight, head.defaultHeight - head.layoutHeight)
            notifyRefresh()
        } else if (head.state == 3) {
            startScrollAnimation(headScroller, head.layoutHeight,
                    head.defaultHeight - head.layoutHeight)
        } else {
            startScrollAnimation(headScroller, head.layoutHeight,
                    -head.layoutHeight)
        }
    }

    /**
     * Runs during drawing; each running scroller writes its current Y into the matching height and
     * posts another frame until it finishes. Only header changes are reported to the offset
     * listener.
     */
    override fun computeScroll() {
        if (headScroller.computeScrollOffset()) {
            this.head.layoutHeight = headScroller.currY
            mOnVerticalScrollOffsetListener?.onHeadHeightChanged(head.layoutHeight)
            postInvalidate()
        }
        if (footScroller.computeScrollOffset()) {
            this.foot.layoutHeight = footScroller.currY
            postInvalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    /**
     * Each set registers a new observer, and only onChanged is overridden, so only full data-set
     * changes toggle the error view, which is requested when the item count is 0.
     */
    var adapter: RecyclerView.Adapter<*>?
        get() = recyclerView.adapter
        set(adapter) {
            recyclerView.adapter = adapter
            if (adapter != null) {
                adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        setErrorVisible(adapter.itemCount == 0)
                    }
                })
            }
        }

    val refreshState
        get() = head.state

    fun getmRecyclerView(): RecyclerView? = recyclerView

    fun getLayoutManager() = layoutManager

    /**
     * Returns isDragging, so the gesture is taken from the list only after a downward move past
     * touchSlop while the list is at its top. Nothing is intercepted during a refresh (state 3) or
     * when refresh is off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || head.state == 3 || !refreshEnabled) {
            return false
        }

        val action = MotionEventCompat.getActionMasked(ev)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                isDragging = false
                val downY = getPointerY(ev, activePointerId)
                if (downY == -1f) {
                    return false
                }
                touchStartY = downY
            }
            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == INVALID_POINTER_ID) {
                    return false
                }
                val y = getPointerY(ev, activePointerId)

                if (y == -1f) {
                    return false
                }

                if (loadMoreEnabled) {
                    // Runs the load-more check on every intercepted move with a synthetic dy of 1,
                    // so loading can start even when the list itself does not scroll, for example
                    // when it is already at its bottom.
                    scrollListener.onScrolled(recyclerView, 0, 1)
                }

                if (canScrollUp()) {
                    return false
                }

                val diff = y - touchStartY
                if (diff > touchSlop && !isDragging) {
                    // Shifting by the slop makes the header grow from zero instead of jumping by
                    // touchSlop pixels: touchStartY 100 and slop 8 give pullStartY 108.
                    pullStartY = touchStartY + touchSlop
                    isDragging = true
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                handlePointerUp(ev)

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                activePointerId = INVALID_POINTER_ID
            }
        }
        return isDragging
    }

    /**
     * The gesture is only consumed while the list is at its top; otherwise every event returns
     * false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = MotionEventCompat.getActionMasked(event)
        if (!isEnabled || canScrollUp()) {
            return false
        }

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                isDragging = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val pointerIndex = MotionEventCompat.getActionIndex(event)
                val pointerId = event.getPointerId(pointerIndex)
                // A new finger becomes the tracked one, so the pull follows the latest pointer.
                activePointerId = pointerId
            }
            MotionEvent.ACTION_POINTER_UP -> handlePointerUp(event)
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A release with no tracked pointer is ignored; otherwise releaseHead animates the
                // header and tracking is cleared.
                if (activePointerId == INVALID_POINTER_ID) {
                    return false
                }

                isDragging = false
                releaseHead()
                activePointerId = INVALID_POINTER_ID
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = event.findPointerIndex(activePointerId)
                if (activePointerIndex < 0) {
                    return false
                }
                val currentY = event.getY(activePointerIndex)
                // Half the finger travel becomes header height: pullStartY 108 and currentY 308
                // give 200 * 0.5 = 100 px. Upward travel gives a negative offset and is ignored.
                var offset = currentY - pullStartY
                offset *= DRAG_RATIO
                if (offset > 0 && isDragging && refreshEnabled) {
                    moveHead(offset)
                }
            }
            else -> {
            }
        }
        return true
    }

    /**
     * The click listener is read at click time, so onErrorViewClickListener can be set later. The
     * view is shown only when it is requested and no network is available, and hidden in every
     * other case.
     */
    fun setErrorVisible(visible: Boolean) {
        if (errView == null) {
            errView = emptyViewStub.inflate() as ErrView
            errView!!.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View) {
                    if (onErrorViewClickListener != null) {
                        onErrorViewClickListener!!.onClick(view)
                    }
                }
            })
        }
        if (visible && !NetworkUtils.isNetworkAvailable(context)) {
            errView!!.visibility = View.VISIBLE
        } else {
            errView!!.visibility = View.GONE
        }
    }

    /**
     * Sets the header height directly and drops negative values. While refreshing, the height
     * still follows but the state stays 3; otherwise the state becomes 2 above defaultHeight and 1
     * at or below it, which decides what releaseHead does.
     */
    fun moveHead(delta: Float) {
        val offset = delta.toInt()
        if (offset < 0) {
            return
        }
        head.layoutHeight = offset
        mOnVerticalScrollOffsetListener?.onHeadHeightChanged(head.layoutHeight)

        if (head.state == 3) {
            return
        }
        if (offset > head.defaultHeight) {
            head.state = 2
        } else {
            head.state = 1
        }
    }

    /**
     * A null argument is replaced by a LinearLayoutManager, so layoutManager is never null after
     * init.
     */
    fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        val set = layout ?: LinearLayoutManager(context)
        layoutManager = set
        recyclerView.layoutManager = set
    }

    fun setLoadMoreAble(able: Boolean) {
        this.loadMoreEnabled = able
    }

    fun setOnMfwRecyclerViewPullListener(listener: PullListener) {
        this.mOnMfwRecyclerViewPullListener = listener
    }

    fun setOnTouchMoveListener(listener: TouchMoveListener) {
        this.mOnTouchMoveListener = listener
    }

    fun setOnVerticalScrollOffsetListener(listener: VerticalScrollOffsetListener) {
        this.mOnVerticalScrollOffsetListener = listener
    }

    fun setRefreshAble(able: Boolean) {
        this.refreshEnabled = able
    }

    interface TouchMoveListener {
        fun onTouchMove(dy: Float)
    }

    interface VerticalScrollOffsetListener {
        fun onScrollOffsetChanged(offset: Int)
        fun onHeadHeightChanged(height: Int)
    }

    interface PullListener {
        fun onRefresh()
        fun onLoadMore()
    }

    interface LoadMoreChecker {
        fun canLoadMore(): Boolean
    }

    /**
     * Reports the scroll offset and dy on every call, including the synthetic calls from
     * onInterceptTouchEvent.
     */
    internal class ScrollListener(private val mOuter: MfwRecyclerView) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            mOuter.mOnVerticalScrollOffsetListener?.onScrollOffsetChanged(mOuter.recyclerView.computeVerticalScrollOffset())
            mOuter.mOnTouchMoveListener?.onTouchMove(dy.toFloat())

            if (!mOuter.loadMoreEnabled) {
                return
            }

            // In the loading state the foot shows only at the bottom, and that state also blocks
            // new load requests.
            val foot = mOuter.foot
            // foot state 3: loading
            if (foot.state == 3) {
                if (mOuter.isAtBottom) {
                    foot.visibility = View.VISIBLE
                } else {
                    foot.visibility = View.GONE
                }
            } else if (dy > 0) {
                // The foot is set to loading before notifying, so repeated callbacks don't request
                // again; stopping the non-touch nested scroll ends any running fling.
                if (mOuter.shouldLoadMore()) {
                    mOuter.foot.state = 3
                    mOuter.notifyLoadMore()
                    mOuter.recyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
                }
            }
        }
    }

    /**
     * Loading is due once the items after the last visible one drop to the threshold: with 50
     * items, last position 44 and threshold 6, 6 <= 6 gives true, while position 43 gives 7 and
     * false. Other layout managers fall back to the bottom check.
     */
    private class ScrollLoadMoreChecker(private val recyclerView: RecyclerView?, private val threshold: Int) : LoadMoreChecker {

        /**
         * @return if the user can load more
         */
        override fun canLoadMore(): Boolean {
            if (recyclerView == null || recyclerView.adapter == null) {
                return false
            }
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val manager = recyclerView.layoutManager as LinearLayoutManager?
                val lastVisibleItemPos = manager!!.findLastVisibleItemPosition()
                if (recyclerView.adapter!!.itemCount - lastVisibleItemPos <= threshold) {
                    return true
                } else {
                    return false
                }
            }
            if (recyclerView.layoutManager is GridLayoutManager) {
                val manager = recyclerView.layoutManager as GridLayoutManager?
                val lastVisibleItemPos = manager!!.findLastVisibleItemPosition()
                return recyclerView.adapter!!.itemCount - lastVisibleItemPos <= threshold
            }
            return !recyclerView.canScrollVertically(1)
        }
    }

    companion object {

        private val TAG = MfwRecyclerView::class.java.simpleName
        /**
         * Scroller animation time in milliseconds; DRAG_RATIO scales finger travel into header
         * height.
         */
        private val SCROLL_DURATION = 400
        private val INVALID_POINTER_ID = -1
        private val DRAG_RATIO = .5f
    }
}
