package com.obvalia.daltenix.china.base.ui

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

class CartoonRefreshFooter constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), c {

    init {
        gravity = Gravity.CENTER
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the init block
     * below must stay after this property.
     */
    private val footerHelper = RefreshHeaderAnimator(this)

    /**
     * The animation is made visible and started once, at construction. No method in this class
     * hides or stops it, and p leaves it untouched.
     */
    init {
        footerHelper.setVisible(true)
        footerHelper.start()
    }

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

    override fun d(percent: Float, offset: Int, footerHeight: Int) {

    }

    override fun p(refreshLayout: f_2, oldState: b_2, newState: b_2) {
        when(newState) {
            b_2.None -> {

            }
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

    override fun c(noMoreData: Boolean): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }
}
