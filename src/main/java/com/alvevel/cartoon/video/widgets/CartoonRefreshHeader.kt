/*
 * Pull-to-refresh header for a SmartRefreshLayout: a centered LinearLayout holding a
 * RefreshHeaderAnimator that is created idle and driven only by state changes. Each pull cycle
 * starts the animator when dragging begins and hides it when the layout returns to None, so it
 * runs through pulling, refreshing and finishing. The other callbacks ignore drag offsets and
 * colors. It reports a fixed-front style without horizontal drag and holds the header for one
 * second after finish.
 */
package com.alvevel.cartoon.video.widgets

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

class CartoonRefreshHeader constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RefreshHeader {

    private val animator: RefreshHeaderAnimator

    init {
        gravity = Gravity.CENTER
        // Unlike the footer, the animator is not started here; the first PullDownToRefresh state
        // starts it.
        animator = RefreshHeaderAnimator(this)
    }

    override fun getSpinnerStyle(): com.scwang.smart.refresh.layout.constant.SpinnerStyle {
        return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedFront
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            // None hides and stops the animator and PullDownToRefresh restarts it, so it can be
            // started again on every cycle; all other states leave it as it is.
            RefreshState.None -> {
                animator.setVisible(false)
                animator.stop()
            }
            RefreshState.PullDownToRefresh -> {
                animator.setVisible(true)
                animator.start()
            }
            else -> {}
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }

    /**
     * Delay in milliseconds that the refresh layout keeps the header shown after the refresh
     * finishes, before it rebounds to None.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 1000
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }
}
