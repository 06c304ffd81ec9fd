/*
 * A DupBaseView for an error state with a tip line and one clickable text. Only the clickable text
 * gets the listener, so taps elsewhere in the view do nothing here.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import cn.obvalia.talk.ui.moments.honor.DupBaseView
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.drawable.LayoutRes2
import app.drawable.ViewIds

class DupNetworkError : DupBaseView {
    private val tipTextView: TextView
    private val clickTextView: TextView

    constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : super(context, attributes, defStyle) {
        tipTextView = findViewById(ViewIds.textTip)
        clickTextView = findViewById(ViewIds.textClick)
    }

    fun setClickText(text: String) {
        clickTextView.text = text
    }

    /**
     * Replaces any earlier listener on the clickable text.
     */
    fun setOnclickListener(clickListener: View.OnClickListener) {
        clickTextView.setOnClickListener(clickListener)
    }

    override fun getLayout(): Int {
        return LayoutRes2.growup_dup_network_error
    }

    fun setTipText(tipText: String) {
        tipTextView.text = tipText
    }
}
