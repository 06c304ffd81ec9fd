package com.alvevel.cartoon.video.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.alvevel.business.recycler.RefreshHeaderAnimator
import com.scwang.smart.refresh.layout.a.c
import com.scwang.smart.refresh.layout.a.e_2
import com.scwang.smart.refresh.layout.a.f_2
import com.scwang.smart.refresh.layout.b.b_2

/**
 * The animator is made visible and started once, at construction, and nothing in this class stops
 * it, so it runs whatever state is reported.
 */
class CartoonRefreshFooter constructor(
    context: Context, attrs: AttributeSet? = null
): LinearLayout(context, attrs), c {

    private val animator: RefreshHeaderAnimator

    init {
        gravity = Gravity.CENTER
        animator = RefreshHeaderAnimator(this)

        animator.isVisible = true
        animator.start()
    }

    override fun getSpinnerStyle(): com.scwang.smart.refresh.layout.b.c {
        return com.scwang.smart.refresh.layout.b.c.d
    }

    /**
     * No state, listed or not, changes the animator here.
     */
    override fun p(refreshLayout: f_2, oldState: b_2, newState: b_2) {
        when (newState) {
            b_2.PullUpToLoad -> {
            }
            b_2.Loading -> {
            }
            else -> {}
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun a(refreshLayout: f_2, height: Int, maxDragHeight: Int) {
    }

    /**
     * Returns false for any noMoreData value.
     */
    override fun c(noMoreData: Boolean): Boolean {
      return false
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
     * Returns 1000 whether or not success is set.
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
