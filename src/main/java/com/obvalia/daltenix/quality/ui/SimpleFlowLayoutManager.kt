/*
 * Lays out every adapter item in wrapping rows, left to right. onMeasure creates and measures each
 * item, stores its rectangle, can center the last row, and sets its own size. onLayoutChildren
 * places the cached views at those rectangles, shifted up by scrollOffset. scrollVerticallyBy
 * moves the children and keeps scrollOffset within the overflow height. All of this state is
 * written in onMeasure, so a measure pass has to come before layout and scrolling.
 */
package com.obvalia.daltenix.quality.ui

import android.content.Context
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State
import kotlin.math.max

/**
 * mIsFullyLayout makes scroll calls report the full requested distance as consumed, and isCenter
 * turns on centering of the last row.
 */
class SimpleFlowLayoutManager(
    context: Context,
    private val mIsFullyLayout: Boolean,
    private val isCenter: Boolean
) : LayoutManager() {
    /**
     * 缓存布局
     */
    private val viewsByPosition = SparseArray<View>()

    /**
     * View的位置信息
     */
    private val rectsByPosition = SparseArray<Rect>()

    /**
     * 内容垂直滚动的偏移距离
     */
    private var scrollOffset = 0

    /**
     * 布局的实际宽高
     */
    private var contentHeight = 0

    /**
     * 可用的宽高
     */
    private var availableHeight = 0
    /**
     * This is the row width inside the horizontal padding; an item wraps when its right edge would
     * pass paddingLeft + availableWidth.
     */
    private var availableWidth = 0

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return true
    }

    override fun onAdapterChanged(
        oldAdapter: Adapter<*>?,
        newAdapter: Adapter<*>?
    ) {
        // This detaches every child; viewsByPosition is cleared and refilled only in the next
        // onMeasure.
        removeAllViews()
    }

    override fun onLayoutChildren(
        recycler: Recycler,
        state: State
    ) {
        // Places the views cached by onMeasure at their saved rects, shifted up by scrollOffset.
        // A position missing either a view or a rect is skipped.
        for (i in 0 until itemCount) {
            val view = viewsByPosition[i]
            val rect = rectsByPosition[i]
            if (view != null && rect != null) {
                layoutDecorated(
                    view, rect.left, rect.top - scrollOffset, rect.right,
                    rect.bottom - scrollOffset
                )
            }
        }
    }

    override fun onMeasure(
        recycler: Recycler,
        state: State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        val widthMode = MeasureSpec.getMode(widthSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)
        val widthSize = MeasureSpec.getSize(widthSpec)
        var heightSize = MeasureSpec.getSize(heightSpec)

        //清除所有View和缓冲池的View
        removeAndRecycleAllViews(recycler)
        recycler.clear()
        viewsByPosition.clear()
        contentHeight = paddingTop

        availableWidth = widthSize - paddingRight - paddingLeft
        var x = paddingLeft
        var y = paddingTop
        var maxWidth = 0

        //初始化布局
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            //先测量，再布局 否则报错
            measureChildWithMargins(view, 0, 0)
            viewsByPosition.put(i, view)
        }

        //计算布局位置
        for (i in 0 until itemCount) {
            val view = viewsByPosition[i]!!
            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)
            // For example, with no left padding, availableWidth 300, x at 250 and an item 60 wide, 250 > 240, so
            // the item starts a new row. An item wider than the row still sits alone at
            // paddingLeft.
            if (x > paddingLeft + availableWidth - width) { //换行
                x = paddingLeft
                y = contentHeight
            }
            //保存布局的起始位置
            rectsByPosition.put(i, Rect(x, y, x + width, y + height))
            x += width
            maxWidth = max(maxWidth, x)
            // contentHeight follows the lowest bottom edge seen so far, so a row is as tall as its
            // tallest item and the next row starts below it.
            if (y + height >= contentHeight) { //更新布局实际高度
                contentHeight = y + height
            }
        }

        //居中排列
        if (isCenter && x < maxWidth) {
            val offset = (maxWidth - x) / 2
            for (i in itemCount - 1 downTo 0) {
                val rect = rectsByPosition[i]
                val isFirstLine = rect.left == paddingLeft
                rect.offset(offset, 0)
                if (isFirstLine) {
                    break
                }
            }
        }

        //是否显示全部内容
        contentHeight -= paddingTop
        val contentHeightWithPadding = contentHeight + paddingTop + paddingBottom
        // AT_MOST takes the content height when it fits and keeps the limit otherwise, UNSPECIFIED
        // always takes the content height, and EXACTLY keeps the given size.
        if (if (heightMode == MeasureSpec.AT_MOST) contentHeightWithPadding <= heightSize else heightMode != MeasureSpec.EXACTLY) {
            heightSize = contentHeightWithPadding
        }
        availableHeight = heightSize - paddingTop - paddingBottom

        //设置宽高
        setMeasuredDimension(maxWidth, heightSize)
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: Recycler,
        state: State
    ): Int {
        // When everything fits, the children never move, and the return value depends only on
        // mIsFullyLayout.
        if (contentHeight - availableHeight <= 0) return if (mIsFullyLayout) dy else 0
        // delta is kept within 0..contentHeight-availableHeight; for example, content 500,
        // available 300, offset 180 and dy 50 give a delta of 20.
        var delta = dy
        if (scrollOffset + dy < 0) {
            delta = 0 - scrollOffset
        } else if (scrollOffset + dy > contentHeight - availableHeight) {
            delta = contentHeight - availableHeight - scrollOffset
        }
        offsetChildrenVertical(-delta)
        scrollOffset += delta
        // Returning dy under mIsFullyLayout tells RecyclerView the whole scroll was used even when
        // the children moved less.
        return if (mIsFullyLayout) dy else delta
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: Recycler,
        state: State
    ): Int {
        return dx
    }
}
