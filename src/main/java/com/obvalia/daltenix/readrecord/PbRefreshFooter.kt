/*
 * A load-more footer for SmartRefreshLayout that shows the same animator the header uses. The
 * animator is made visible and started once, at construction. Every state and drag callback is a
 * no-op, and onFinish asks the layout to wait 1000 ms before closing.
 */
package com.obvalia.daltenix.readrecord

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.alvevel.business.recycler.RefreshHeaderAnimator
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class PbRefreshFooter(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RefreshFooter {
    private val helper: RefreshHeaderAnimator

    init {
        gravity = Gravity.CENTER
        helper = RefreshHeaderAnimator(this)
        helper.setVisible(true)
        // Started here rather than on a state change, so the animation runs from creation onward,
        // whatever the refresh state.
        helper.start()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 1000

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, extendHeight: Int) = Unit

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) = Unit

    override fun setPrimaryColors(vararg colors: Int) = Unit

    /**
     * Returning false reports that this footer has no no-more-data display, so the call changes
     * nothing here.
     */
    override fun setNoMoreData(enable: Boolean): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) = Unit

    override fun getView(): View = this

    /**
     * With Translate, the footer moves together with the content.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onHorizontalDrag(percent: Float, offset: Int, boundsHeight: Int) = Unit

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) = Unit
}
