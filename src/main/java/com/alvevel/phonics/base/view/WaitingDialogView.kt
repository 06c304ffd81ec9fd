/*
 * A rounded white panel with 25dp padding whose single label says either loading or network error
 * with click to retry. setState changes only that label's text, and construction starts in the
 * loading state.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.core2.DrawableIds
import app.core2.LayoutRes2
import app.core2.StringIds
import app.resources.util.dpToPx
import kotlinx.android.synthetic.main.view_waiting_dialog.view.*

class WaitingDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT.
    var lp: ViewGroup.MarginLayoutParams = MarginLayoutParams(-1, -2)
    /**
     * 弹框 状态机
     */
    enum class StateType {
        kLoading,
        kNetError
    }

    init {
        layoutParams = lp
        val ppx = dpToPx(25)
        setBackgroundResource(DrawableIds.bg_corner_white_35)
        setPadding(ppx, ppx, ppx, ppx)
        // Inflation must come before setState, which reads tvDesc from the inflated layout.
        inflate(context, LayoutRes2.view_waiting_dialog, this)
        //默认是loading
        setState(StateType.kLoading)
    }

    fun setState(stateType: StateType) {
        when (stateType) {
            StateType.kLoading -> {
                tvDesc.text = resources.getText(StringIds.loading)
            }
            StateType.kNetError -> {
                tvDesc.text = resources.getText(StringIds.net_err_click_retry)
            }
        }
    }

}
