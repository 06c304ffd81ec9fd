/*
 * An exit prompt whose three buttons map to two nullable callbacks. ivLeftBtn calls
 * onDismissListener, and ivClose and ivRightBtn both call onConfirmListener. A callback that was
 * never set is skipped.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.alvevel.crazyquiz.LayoutIds
import com.alvevel.crazyquiz.ViewIds

import kotlinx.android.synthetic.main.view_quiz_exit.view.*

/**
 * 退出弹窗
 */
class QuizExitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs), View.OnClickListener {

    init {
        inflate(context, LayoutIds.view_quiz_exit, this)
        ivLeftBtn.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        ivRightBtn.setOnClickListener(this)
    }

    /**
     * 取消
     */
    var onDismissListener: (() -> Unit)? = null

    /**
     * 确认
     */
    var onConfirmListener: (() -> Unit)? = null

    override fun onClick(v: View?) {
        // A null view or an unlisted id does nothing.
        when (v?.id) {
            ViewIds.ivLeftBtn -> onDismissListener?.invoke()
            ViewIds.ivClose,
            ViewIds.ivRightBtn -> onConfirmListener?.invoke()
        }

    }

    // tvDesc always gets the same fixed text.
    fun setLeftSec(sec: Int) {
        tvDesc.text = "坚持就是胜利呀！"
    }

}
