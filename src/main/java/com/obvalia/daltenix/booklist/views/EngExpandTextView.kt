/*
 * An AppCompatTextView whose constructors chain one-argument, then two-argument with null
 * attributes, then three-argument with style 0, so every creation path reaches the same superclass
 * constructor.
 */
package com.obvalia.daltenix.booklist.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class EngExpandTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setMaxLine(lines: Int) {

    }

    fun setTWidth(tWidth: Int) {

    }

}
