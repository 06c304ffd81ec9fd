/*
 * Loading footer for a SmartRefreshLayout list: a centered LinearLayout whose
 * RefreshHeaderAnimator is made visible and started once during construction and then left
 * running. The state, drag and release callbacks do nothing, so the footer looks the same in every
 * state. It only reports a fixed-front spinner style, no horizontal drag and a one-second finish
 * delay.
 */
package com.alvevel.cartoon.video.widgets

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

class CartoonRefreshFooter constructor(
    context: Context, attrs: AttributeSet? = null
): LinearLayout(context, attrs), RefreshFooter {

    private val animator: RefreshHeaderAnimator

    init {
        gravity = Gravity.CENTER
        animator = RefreshHeaderAnimator(this)

        animator.setVisible(true)
        animator.start()
    }

    override fun getSpinnerStyle(): com.scwang.smart.refresh.layout.constant.SpinnerStyle {
        return com.scwang.smart.refresh.layout.constant.SpinnerStyle.FixedFront
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.PullUpToLoad -> {
            }
            RefreshState.Loading -> {
            }
            else -> {}
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * Returning false tells the refresh layout that this footer does not show a no-more-data
     * state.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
      return false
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
     * Delay in milliseconds that the refresh layout waits after loading finishes before it closes
     * the footer.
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
