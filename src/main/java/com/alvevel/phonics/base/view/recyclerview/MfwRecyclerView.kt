/*
 * Wraps a RecyclerView in a RelativeLayout and adds pull-down refresh through a header whose
 * height follows the finger, a bottom footer that shows while more items load, and an empty view
 * inflated on demand. Touches go first through onInterceptTouchEvent, which decides when a
 * downward drag past the touch slop becomes a pull. onTouchEvent then resizes the header through
 * pullHead and, on release, hands off to finishPull. Two Scrollers animate the header and footer
 * heights, and computeScroll reads them each frame. An inner scroll listener checks for load-more,
 * sets the footer's state to 3 and reports through onRefresh; resetRefreshState collapses the
 * header and lets loading trigger again.
 */
package com.alvevel.phonics.base.view.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.Scroller

import androidx.core.view.MotionEventCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alvevel.phonics.base.view.ErrView

import app.common.core.base.LayoutIds
import app.core2.ViewIds
import app.util.DeviceUtils
import app.resources.util.dpToPx

class MfwRecyclerView : RelativeLayout {

    private lateinit var recyclerView: RecyclerView
    private lateinit var headView: MfwRecyclerViewHead
    private lateinit var footView: MfwRecyclerViewFoot
    private lateinit var errViewStub: ViewStub
    var errView: ErrView? = null
    private lateinit var headScroller: Scroller
    private lateinit var footScroller: Scroller
    private var currentLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * True once a downward drag from the list's top has passed touchSlop; cleared on down, up and
     * cancel, and onTouchEvent only grows the header while it holds.
     */
    private var isPulling = false
    /**
     * Y of the initial down, not updated on later moves, so yDiff measures total travel from the
     * down point.
     */
    private var lastTouchY = 0f
    private var touchSlop = 0
    /**
     * The down Y plus touchSlop, so the header starts growing from 0 instead of jumping by the
     * slop.
     */
    private var pullStartY = 0f
    var onErrorViewClickListener: View.OnClickListener? = null
    var debugText: String? = null
    private lateinit var loadMoreCondition: LoadMoreCondition

    internal var mOnMfwRecyclerViewPullListener: PullListener? = null
    var mOnVerticalScrollOffsetListener: ScrollOffsetListener? = null
    var mOnTouchMoveListener: TouchMoveListener? = null

    /**
     * Pointer whose Y drives the pull; invalidPointerId (-1) means no gesture is tracked and moves
     * are ignored.
     */
    private var activePointerId: Int = invalidPointerId
    private var loadMoreEnabled = true
    private var refreshEnabled = true

    private val scrollListener = ScrollListener()
    /**
     * Always true, so shouldLoadMore asks loadMoreCondition first and falls back to isAtBottom
     * only when it says no.
     */
    private val useLoadMoreCondition = true

    companion object {
        private val TAG = MfwRecyclerView::class.java.simpleName
        /**
         * Milliseconds for every header and footer animation started by animateScroll.
         */
        private var scrollDuration = 400
        private var invalidPointerId = -1
        /**
         * Header height grows by half the finger travel: a 100 px drag gives a 50 px header.
         */
        private var dragFactor = 0.5f
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * 位置，头部刷新
     * 1. 下滑、无刷新
     * 2. 下滑、刷新准备
     * 3. 下滑、刷新中
     */
    val refreshState: Int
        get() = headView.state

    fun getmRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * 判断是否可以上拉
     * return true表示已经滑到底了
     * */
    private val isAtBottom: Boolean
        get() = !recyclerView.canScrollVertically(1)

    /**
     * 判断是否可以下拉
     * return false表示已经滑到头了 */
    private val isAtTop: Boolean
        get() = ViewCompat.canScrollVertically(recyclerView, -1)

    /**
     * 加载最新内容的事件
     */
    private fun notifyRefresh() {
        // Called only from the scroll listener's load-more branch, so onRefresh here reports a
        // load-more request.
        if (mOnMfwRecyclerViewPullListener != null) {
            mOnMfwRecyclerViewPullListener?.onRefresh()
        }
    }

    /**
     * 松开的事件
     */
    private fun notifyRelease() {
        // Called from finishPull when a pull is released past the header's defaultHeight.
        if (mOnMfwRecyclerViewPullListener != null) {
            mOnMfwRecyclerViewPullListener?.onRelease()
        }
    }

    private fun initViews() {
        recyclerView = RecyclerView(context)
        recyclerView.id = ViewIds.mfwrecyclerview_recycler_view
        // Unclipped padding lets rows scroll through the 40 dp bottom padding, leaving room under
        // the last row for the footer drawn over the list's bottom edge.
        recyclerView.clipChildren = false
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, dpToPx(40))
        addView(recyclerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            // Placing the list below the header means each change to the header's height pushes
            // the list down by the same amount.
            addRule(RelativeLayout.BELOW, ViewIds.mfwrecyclerview_head_view)
        })

        headView = MfwRecyclerViewHead(context)
        headView.id = ViewIds.mfwrecyclerview_head_view
        // Zero height hides the header until pullHead or the head scroller sets one.
        headView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0)
        headView.setBackgroundColor(Color.WHITE)
        addView(headView)

        footView = MfwRecyclerViewFoot(context)
        footView.id = ViewIds.mfwrecyclerview_foot_view
        // The scroll listener switches it to VISIBLE or GONE only while the footer's state is 3.
        footView.visibility = View.INVISIBLE
        val footViewHeight = MfwRecyclerViewFoot.DEFAULT_HEIGHT
        val footParams = LayoutParams(LayoutParams.MATCH_PARENT, footViewHeight).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        }
        footView.setBackgroundColor(Color.WHITE)
        addView(footView, footParams)

        errViewStub = ViewStub(context)
        errViewStub.id = ViewIds.mfwrecyclerview_viewstub
        // 设置一个空视图或错误视图
        errViewStub.layoutResource = LayoutIds.retry_layout
        val errViewParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        errViewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(errViewStub, errViewParams)
    }

    /**
     * 返回事件的Y坐标
     * 如果索引为-1，则该id的手势不可达，返回-1
     */
    private fun getPointerY(ev: MotionEvent, pointerId: Int): Float {
        val index = ev.findPointerIndex(pointerId)
        // -1f is the value the touch handlers test for a pointer missing from this event.
        return if (index < 0) -1f else ev.getY(index)
    }

    private fun init() {
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop
        headScroller = Scroller(context, DecelerateInterpolator())
        footScroller = Scroller(context, DecelerateInterpolator())
        // initViews must run before the layout manager and scroll listener are set, since both
        // touch the lateinit recyclerView.
        initViews()
        currentLayoutManager = LinearLayoutManager(context)
        setLayoutManager(currentLayoutManager)
        recyclerView.addOnScrollListener(scrollListener)
        // Threshold 6: loading is asked for once the last visible row is within six positions of
        // the adapter's end.
        loadMoreCondition = LoadMoreChecker(recyclerView, 6)
    }

    // When the active pointer goes up, switch to the other pointer
    private fun handlePointerUp(ev: MotionEvent) {
        val pointerIndex = MotionEventCompat.getActionIndex(ev)
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            // Only indices 0 and 1 are considered: whichever was not lifted becomes active.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            activePointerId = ev.getPointerId(newPointerIndex)
        }
    }

    private fun animateScroll(scroller: Scroller, y: Int, dy: Int) {
        // invalidate leads to computeScroll, which copies the scroller's current value into a view
        // height.
        scroller.startScroll(0, y, 0, dy, scrollDuration)
        invalidate()
    }

    private fun shouldLoadMore(): Boolean {
        return if (useLoadMoreCondition && loadMoreCondition.canLoadMore()) {
            true
        } else {
            isAtBottom
        }
    }

    private fun finishPull() {
        // State 2 (pulled past defaultHeight) becomes 3, refreshing: the header animates back to
        // defaultHeight, stays open, and listeners get onRelease. Released at 150 with
        // defaultHeight 100 animates from 150 by -50.
        if (headView.state == 2) {
            headView.state = 3
            animateScroll(headScroller, headView.layoutHeight, headView.defaultHeight - headView.layoutHeight)
            notifyRelease()
        } else if (headView.state == 3) {
            animateScroll(headScroller, headView.layoutHeight, headView.defaultHeight - headView.layoutHeight)
        } else {
            // Any other state: collapse the header from its height to 0.
            animateScroll(headScroller, headView.layoutHeight, -headView.layoutHeight)
        }
    }

    override fun computeScroll() {
        // Each call applies one step; postInvalidate requests another frame, so the loop runs
        // until computeScrollOffset returns false.
        if (headScroller.computeScrollOffset()) {
            headView.layoutHeight = headScroller.currY
            mOnVerticalScrollOffsetListener?.onPullHeightChanged(headView.layoutHeight)
            postInvalidate()
        }
        if (footScroller.computeScrollOffset()) {
            footView.layoutHeight = footScroller.currY
            postInvalidate()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    fun getAdapter(): RecyclerView.Adapter<*>? {
        return recyclerView.adapter
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
        if (adapter != null) {
            // Only the full onChanged notification updates the empty view; range notifications
            // such as notifyItemInserted do not reach this observer.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateEmptyView(adapter.itemCount == 0)
                }
            })
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // No pull starts while the header is refreshing (state 3) or when refresh is turned off.
        if (!isEnabled || headView.state == 3 || !refreshEnabled) {
            return false
        }
        when (MotionEventCompat.getActionMasked(event)) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                isPulling = false
                val y = getPointerY(event, activePointerId)
                if (y == -1f) {
                    return false
                }
                lastTouchY = y
            }
            MotionEvent.ACTION_MOVE -> {
                if (activePointerId == invalidPointerId) {
                    return false
                }
                val y = getPointerY(event, activePointerId)
                if (y == -1f) {
                    return false
                }
                if (loadMoreEnabled) {
                    // A synthetic one-pixel downward scroll runs the load-more check and the
                    // offset and touch-move listeners on every move, even when the list itself
                    // does not scroll.
                    scrollListener.onScrolled(recyclerView, 0, 1)
                }
                // isAtTop is true while the list can still scroll up, so the gesture stays with
                // the list until its first row is fully shown.
                if (isAtTop) {
                    return false
                }
                val yDiff = y - lastTouchY
                // Example: down at 100 with touchSlop 8; a move to 110 gives yDiff 10, so
                // pullStartY becomes 108 and this and later events are intercepted.
                if (yDiff > touchSlop && !isPulling) {
                    pullStartY = lastTouchY + touchSlop
                    isPulling = true
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isPulling = false
                activePointerId = invalidPointerId
            }
            MotionEventCompat.ACTION_POINTER_UP -> handlePointerUp(event)
        }
        // Returning true takes the rest of the gesture from the RecyclerView and sends it to
        // onTouchEvent.
        return isPulling
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = MotionEventCompat.getActionMasked(ev)
        // Events go back as soon as the list can scroll up again.
        if (!isEnabled || isAtTop) {
            return false
        }
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = ev.findPointerIndex(activePointerId)
                if (activePointerIndex < 0) {
                    return false
                }
                val y = ev.getY(activePointerIndex)
                // Continuing the example, a finger at 208 gives (208 - 108) * 0.5 = 50 px of
                // header.
                val overScrollTop = (y - pullStartY) * dragFactor
                if (overScrollTop > 0 && isPulling && refreshEnabled) {
                    pullHead(overScrollTop)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                isPulling = false
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = MotionEventCompat.getActionIndex(ev)
                activePointerId = ev.getPointerId(index)
            }
            MotionEvent.ACTION_POINTER_UP -> handlePointerUp(ev)
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // An up with no tracked pointer did not belong to a pull, so the header is left
                // alone.
                if (activePointerId == invalidPointerId) {
                    return false
                }
                isPulling = false
                // The header's state at release picks the animation in finishPull.
                finishPull()
                activePointerId = invalidPointerId
                return false
            }
        }
        return true
    }

    /**
     * 设置recyclerView的适配器
     */
    fun bindAdapter(adapter: BaseListAdapter<*>, observerList: Boolean) {
        // Unlike setAdapter, the empty-view observer is added only when observerList is true.
        recyclerView.adapter = adapter
        if (observerList) {
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    updateEmptyView(adapter.itemCount == 0)
                }
            })
        }
    }

    fun updateEmptyView(empty: Boolean) {
        if (errView == null) {
            // The stub is inflated once and errView is reused afterwards; the cast throws unless
            // the layout's root is an ErrView.
            errView = errViewStub.inflate() as ErrView
            // The click goes to whichever onErrorViewClickListener is set at click time, so it may
            // be assigned after inflation.
            errView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onErrorViewClickListener?.onClick(v)
                }
            })
        }
        // On tablets the view stays hidden even for an empty list.
        if (empty && !DeviceUtils.isTablet(context)) {
            errView?.visibility = View.VISIBLE
        } else {
            errView?.visibility = View.GONE
        }
    }

    /**
     * recyclerView的布局管理器
     */
    fun getLayoutManager(): RecyclerView.LayoutManager? {
        return currentLayoutManager
    }

    fun setLayoutManager(manager: RecyclerView.LayoutManager?) {
        // Null falls back to a new LinearLayoutManager, so getLayoutManager returns non-null after
        // init.
        val mgr = manager ?: LinearLayoutManager(context)
        currentLayoutManager = mgr
        recyclerView.layoutManager = mgr
    }

    fun setLoadMoreAble(loadMoreAble: Boolean) {
        this.loadMoreEnabled = loadMoreAble
    }

    fun setOnMfwRecyclerViewPullListener(listener: PullListener) {
        mOnMfwRecyclerViewPullListener = listener
    }

    fun setOnTouchMoveListener(listener: TouchMoveListener) {
        mOnTouchMoveListener = listener
    }

    fun setOnVerticalScrollOffsetListener(listener: ScrollOffsetListener) {
        mOnVerticalScrollOffsetListener = listener
    }

    fun setRefreshAble(refreshAble: Boolean) {
        this.refreshEnabled = refreshAble
    }

    /**
     * 更新完成之后对内容和头部视图进行重置
     */
    fun resetRefreshState() {
        // Collapses the head to 0 over scrollDuration and puts its state back to 0. The footer's
        // state goes back to 0 too, so the list's end asks for more again.
        animateScroll(headScroller, headView.layoutHeight, -headView.layoutHeight)
        headView.state = 0
        footView.state = 0
    }

    /**
     * 头部高度变化
     *
     * @param pullHeight 下拉高度
     */
    fun pullHead(pullHeight: Float) {
        // Truncates toward zero, so 49.9 px becomes 49.
        val currentHeight = pullHeight.toInt()

        if (currentHeight < 0) {
            return
        }

        headView.layoutHeight = currentHeight
        if (null != mOnVerticalScrollOffsetListener) {
            mOnVerticalScrollOffsetListener!!.onPullHeightChanged(headView.layoutHeight)
        }
        // In state 3 the height still changes but the state is kept.
        if (headView.state == 3) {
            return
        }

        // Past defaultHeight is state 2, which finishPull turns into a refresh; at or below it,
        // state 1 collapses on release.
        if (currentHeight > headView.defaultHeight) {
            headView.state = 2
        } else {
            headView.state = 1
        }
    }

    interface LoadMoreCondition {
        fun canLoadMore(): Boolean
    }

    interface ScrollOffsetListener {
        fun onScrollOffsetChanged(offset: Int)
        fun onPullHeightChanged(height: Int)
    }

    interface TouchMoveListener {
        fun onTouchMove(offset: Float)
    }

    /**
     * 头部下拉刷新，尾部上拉加载的监听
     */
    interface PullListener {
        fun onRefresh()
        fun onRelease()
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Reports the list's absolute scroll offset, not this event's dy.
            mOnVerticalScrollOffsetListener?.onScrollOffsetChanged(this@MfwRecyclerView.recyclerView.computeVerticalScrollOffset())
            mOnTouchMoveListener?.onTouchMove(dy.toFloat())
            if (!loadMoreEnabled) {
                return
            }
            // While loading, the footer shows only once the list has reached its bottom, and no
            // new load starts.
            if (footView.state == 3) {
                if (isAtBottom) {
                    footView.visibility = View.VISIBLE
                } else {
                    footView.visibility = View.GONE
                }
                return
            }
            if (dy <= 0) { // Ignore upward scrolls
                return
            }
            // Check for needing to load more
            if (shouldLoadMore()) {
                // State 3 marks loading in progress. It is set before notifyRefresh, so scroll
                // events during the callback take the early return above, until
                // resetRefreshState puts it back to 0.
                footView.state = 3
                notifyRefresh()
                // Stops any fling that would keep scrolling after the finger lifts.
                this@MfwRecyclerView.recyclerView.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    private class LoadMoreChecker internal constructor(private val recyclerView: RecyclerView?, private val threshold: Int) : LoadMoreCondition {

        override fun canLoadMore(): Boolean {
            // With no adapter there is nothing to load.
            if (recyclerView == null || recyclerView.adapter == null) {
                return false
            }

            // Example: 30 items with row 24 last visible gives 30 - 24 = 6, within the threshold;
            // an empty list reports position -1, so 0 - (-1) = 1 also passes.
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                return recyclerView.adapter!!.itemCount - layoutManager!!.findLastVisibleItemPosition() <= threshold
            } else if (recyclerView.layoutManager is GridLayoutManager) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager?
                return recyclerView.adapter!!.itemCount - layoutManager!!.findLastVisibleItemPosition() <= threshold
            }
            // Other layout managers load more only when the list cannot scroll further down.
            return !recyclerView.canScrollVertically(1)
        }

    }

}
