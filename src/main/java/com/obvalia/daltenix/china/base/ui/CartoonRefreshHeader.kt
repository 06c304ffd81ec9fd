package com.obvalia.daltenix.china.base.ui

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

class CartoonRefreshHeader constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), d_2 {

    init {
        gravity = Gravity.CENTER
    }

    /**
     * Unlike the footer, the animation is not started at construction. Only state changes in p
     * start it.
     */
    private val headerHelper = RefreshHeaderAnimator(this)

    override fun getView(): View {
        return this
    }

    override fun o(kernel: e_2, height: Int, maxDragHeight: Int) {

    }

    override fun getSpinnerStyle(): com.scwang.smart.refresh.layout.b.c {
        return com.scwang.smart.refresh.layout.b.c.d
    }

    override fun a(refreshLayout: f_2, height: Int, maxDragHeight: Int) {

    }

    override fun q(refreshLayout: f_2, height: Int, maxDragHeight: Int) {

    }

    override fun d(percent: Float, offset: Int, height: Int) {

    }

    override fun p(refreshLayout: f_2, oldState: b_2, newState: b_2) {
        when(newState) {
            // Both None and PullDownToRefresh make the animation visible and call start again.
            // Every other state leaves it as it is.
            b_2.None,
            b_2.PullDownToRefresh ->  {
                headerHelper.setVisible(true)
                headerHelper.start()
            }
            else -> {}
        }
    }

    override fun m(refreshLayout: f_2, success: Boolean): Int {
        // Always returns 1000, whatever the value of success.
        return 1000
    }

    override fun n(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun f(): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
