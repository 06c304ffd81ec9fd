/*
 * Provides a SmartRefreshLayout pull-to-refresh header that centres itself and drives a
 * RefreshHeaderAnimator, but starts it from state changes rather than at construction as the
 * footer does. Drag, release and colour callbacks are empty, so the header reacts only through
 * onStateChanged. It stays fixed in front of the content, refuses horizontal drag and asks for a
 * fixed delay when refreshing finishes.
 */
package com.obvalia.daltenix.china.base.ui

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

class CartoonRefreshHeader constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RefreshHeader {

    init {
        gravity = Gravity.CENTER
    }

    private val headerHelper = RefreshHeaderAnimator(this)

    override fun getView(): View {
        return this
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun getSpinnerStyle(): com.scwang.smart.refresh.layout.constant.SpinnerStyle {
        return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedFront
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Both the idle state and the start of a pull-down call setVisible(true) and start(), so
        // each return to None after a refresh calls start again; every other state, such as
        // Refreshing, leaves the animator untouched.
        when(newState) {
            RefreshState.None,
            RefreshState.PullDownToRefresh ->  {
                headerHelper.setVisible(true)
                headerHelper.start()
            }
            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Delay in milliseconds before the layout closes the header, regardless of success.
        return 1000
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
