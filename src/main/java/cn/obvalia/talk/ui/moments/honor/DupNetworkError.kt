/*
 * An overlay for network errors with a message label and one clickable text. The caller supplies
 * the wording of both and the click handler.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.alvevel.reading.R

class DupNetworkError(context: Context, set: AttributeSet? = null, defStyle: Int = 0)
    : DupBaseView(context, set, defStyle) {
    private val tipTextView: TextView
    private val clickTextView: TextView
    fun setTipText(tipText: String) {
        tipTextView.text = tipText
    }

    fun setClickText(text: String) {
        clickTextView.text = text
    }

    /**
     * The listener goes on the click text only. The rest of the overlay does not receive clicks.
     */
    fun setOnclickListener(clickListener: View.OnClickListener) {
        clickTextView.setOnClickListener(clickListener)
    }

    override fun getLayout(): Int {
        return R.layout.dup_network_error
    }

    init {
        // The superclass init has already inflated dup_network_error when this runs. The !! fails
        // at once if an id is missing from the layout.
        tipTextView = findViewById<TextView>(R.id.textTip)!!
        clickTextView = findViewById<TextView>(R.id.textClick)!!
    }
}
