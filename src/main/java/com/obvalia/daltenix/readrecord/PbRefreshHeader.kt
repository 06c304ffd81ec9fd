/*
 * A pull-to-refresh header for SmartRefreshLayout that uses the same animator as the footer but
 * only creates it at construction. The animator is shown and started when the state becomes None
 * or PullDownToRefresh. All other states and callbacks do nothing, and onFinish asks the layout to
 * wait 1000 ms before collapsing.
 */
package com.obvalia.daltenix.readrecord

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.alvevel.business.recycler.RefreshHeaderAnimator
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class PbRefreshHeader(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RefreshHeader {
    private val helper: RefreshHeaderAnimator

    init {
        gravity = Gravity.CENTER
        // Not started here; it starts on the first None or PullDownToRefresh state.
        helper = RefreshHeaderAnimator(this)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 1000

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) = Unit

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) = Unit

    override fun setPrimaryColors(vararg colors: Int) = Unit

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Each entry into either state calls setVisible and start again, for example on each new
        // pull after a refresh ends.
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                helper.setVisible(true)
                helper.start()
            }
            else -> {
                Unit
            }
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) = Unit

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onHorizontalDrag(percent: Float, offset: Int, boundsHeight: Int) = Unit

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) = Unit
}
