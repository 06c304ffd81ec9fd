/*
 * Adds chaining setters to AppCompatTextView so callers can style a text view in one expression;
 * each setter applies its value and returns the same view.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

open class MTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {


    fun setBackgroundRes(res: Int): MTextView {
        setBackgroundResource(res)
        return this
    }

    fun setTextColorRes(res: Int): MTextView {
        setTextColor(resources.getColor(res))
        return this
    }

    fun setTextSizeSp(size: Int): MTextView {
        // The size is set in sp, so it scales with the user's font size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        return this
    }
}
