/*
 * Provides a SmartRefreshLayout load-more footer whose only behaviour is a RefreshHeaderAnimator
 * bound to this centred layout, made visible and started once during construction. Every drag,
 * release and state callback is empty, so nothing the layout reports stops or restarts that
 * animation. The other overrides keep the footer fixed in front of the content, refuse horizontal
 * drag and the no-more-data state, and ask for a fixed delay on finish.
 */
package com.obvalia.daltenix.china.base.ui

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

class CartoonRefreshFooter constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RefreshFooter {

    init {
        gravity = Gravity.CENTER
    }

    private val footerHelper = RefreshHeaderAnimator(this)

    /**
     * This block must stay after the footerHelper declaration, because Kotlin runs initializers
     * top to bottom; placed earlier, it would call methods on a field not yet assigned.
     */
    init {
        footerHelper.setVisible(true)
        footerHelper.start()
    }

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

    override fun onHorizontalDrag(percent: Float, offset: Int, footerHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when(newState) {
            RefreshState.None -> {

            }
            else -> {}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Milliseconds the layout waits before closing the footer, the same whether loading
        // succeeded or failed.
        return 1000
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
