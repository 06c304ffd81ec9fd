/*
 * An overlay offering two choices: a prompt plus a positive and a negative text button. The caller
 * sets the wording of each button and gives each its own click lambda. The three labels are looked
 * up once, after the base init has inflated dup_two_choice.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.alvevel.reading.R

class DupTwoChoiceView(context: Context, set: AttributeSet? = null, defStyle: Int = 0)
    : DupBaseView(context, set, defStyle){
    private val tipTextView: TextView
    private val positiveTextView: TextView
    private val negativeTextView: TextView

    override fun getLayout(): Int = R.layout.dup_two_choice

    fun setTipText(tipText: String) {
        tipTextView.text = tipText
    }

    fun setNegativeText(negativeText: String) {
        negativeTextView.text = negativeText
    }

    fun setPositive(positiveText: String) {
        positiveTextView.text = positiveText
    }

    fun setNegativeClick(callback: (View) -> Unit) {
        // The SAM constructor wraps the lambda, which receives the tapped view. A later call
        // replaces the earlier handler.
        negativeTextView.setOnClickListener(View.OnClickListener(callback))
    }

    fun setPositiveClick(callback: (View) -> Unit) {
        positiveTextView.setOnClickListener(View.OnClickListener(callback))
    }



    init {
        // These lookups depend on the layout that the base init has already inflated. The !!
        // throws at once if an id is missing.
        tipTextView = findViewById<TextView>(R.id.textTip)!!
        negativeTextView = findViewById<TextView>(R.id.textNegative)!!
        positiveTextView = findViewById<TextView>(R.id.textPositive)!!
    }
}
