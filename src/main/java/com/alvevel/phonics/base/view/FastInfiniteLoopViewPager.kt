/*
 * Makes the infinite-loop pager scroll between pages over a fixed time. At construction it uses
 * reflection to replace ViewPager's private mScroller with a DurationScroller, which ignores the
 * duration it is asked for and always uses mScrollDurationMills.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import cn.cydevex.ui.widget.InfiniteLoopViewPager

/***
 *
 * 使用反射更改 viewpager 切换的动画时长
 *
 */
class FastInfiniteLoopViewPager(context: Context, attrs: AttributeSet?) :
    InfiniteLoopViewPager(context, attrs) {

    /**
     * Duration in milliseconds, the unit Scroller.startScroll uses.
     */
    val mScrollDurationMills = 500

    init {
        // 使用反射将 ViewPager#mScroller 替换为自定义的 Scroller
        try {
            val scroller = ViewPager::class.java.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller.set(this, DurationScroller(getContext()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    constructor(context: Context) : this(context, null)

    /**
     * The scroller that always scrolls with [mScrollDurationMills]
     */
    inner class DurationScroller(context: Context?) : Scroller(context, DecelerateInterpolator()) {
        // The duration argument is discarded; every page change scrolls for mScrollDurationMills,
        // which the inner class reads from its enclosing pager.
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, mScrollDurationMills)
        }
    }
}
