/*
 * A DupBaseView with a tip line and two choice texts, negative and positive. Each click setter
 * wraps the given function in ClickCallbackAdapter3 and replaces any earlier listener on that
 * text. The constructor expects the views from getLayout's layout to exist once the superclass
 * constructor has returned.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import cn.obvalia.talk.ui.moments.honor.DupBaseView
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.drawable.LayoutRes2
import app.drawable.ViewIds

class DupTwoChoiceView : DupBaseView {
    private val tipTextView: TextView
    private val negativeTextView: TextView
    private val positiveTextView: TextView

    constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attributes,
        defStyle
    ) {
        tipTextView = findViewById(ViewIds.textTip)
        negativeTextView = findViewById(ViewIds.textNegative)
        positiveTextView = findViewById(ViewIds.textPositive)
    }

    fun setTipText(tipText: String) {
        tipTextView.text = tipText
    }

    /**
     * Layout whose ids the constructor looks up.
     */
    override fun getLayout(): Int {
        return LayoutRes2.growup_dup_two_choice
    }

    /**
     * Each call replaces the negative text's previous click handler.
     */
    fun setNegativeClick(callback: (View) -> Unit){
        negativeTextView.setOnClickListener(ClickCallbackAdapter3(callback))
    }

    fun  setNegativeText(negativeText:String){
        negativeTextView.text = negativeText
    }

    /**
     * Sets only the positive text's label; its click handler comes from setPositiveClick.
     */
    fun setPositive(positiveText:String){
        positiveTextView.text = positiveText
    }

    fun setPositiveClick(callback: (View) -> Unit){
        positiveTextView.setOnClickListener(ClickCallbackAdapter3(callback))
    }
}
