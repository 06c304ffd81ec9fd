package com.alvevel.cartoon.video.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.alvevel.business.recycler.RefreshHeaderAnimator
import com.scwang.smart.refresh.layout.a.d_2
import com.scwang.smart.refresh.layout.a.e_2
import com.scwang.smart.refresh.layout.a.f_2
import com.scwang.smart.refresh.layout.b.b_2

/**
 * Unlike the footer, the animator is only created at construction; it is first shown and started
 * from p.
 */
class CartoonRefreshHeader constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), d_2 {

    private val animator: RefreshHeaderAnimator

    init {
        gravity = Gravity.CENTER
        animator = RefreshHeaderAnimator(this)
    }

    override fun getSpinnerStyle(): com.scwang.smart.refresh.layout.b.c {
        return com.scwang.smart.refresh.layout.b.c.d
    }

    override fun p(refreshLayout: f_2, oldState: b_2, newState: b_2) {
        when (newState) {
            // Both states restart the animator, so it can be started again on every cycle; all
            // other states leave it as it is.
            b_2.None, b_2.PullDownToRefresh -> {
                animator.isVisible = true
                animator.start()
            }
            else -> {}
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun a(refreshLayout: f_2, height: Int, maxDragHeight: Int) {
    }

    override fun d(percent: Float, offset: Int, height: Int) {
    }

    override fun f(): Boolean {
        return false
    }

    override fun getView(): View {
        return this
    }

    /**
     * Returns 1000 whatever the value of success.
     */
    override fun m(refreshLayout: f_2, success: Boolean): Int {
        return 1000
    }

    override fun n(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun o(kernel: e_2, height: Int, maxDragHeight: Int) {
    }

    override fun q(refreshLayout: f_2, height: Int, maxDragHeight: Int) {
    }
}
