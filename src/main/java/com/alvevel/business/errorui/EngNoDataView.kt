/*
 * Shows an inflated layout with a single text view whose text callers can replace. Every
 * constructor chains into the three-argument one, so the layout is inflated and the text view
 * found before setContent can be called.
 */
package com.alvevel.business.errorui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.LayoutIds
import app.network.ViewIds

class EngNoDataView : ConstraintLayout {
    private lateinit var noDataTextView: AppCompatTextView

    constructor(context: Context): this(context, null)
    constructor(context: Context, attributes: AttributeSet?):this(context, attributes, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflating into this view adds the layout as its children, which is why findViewById on
        // the next line can find the text view.
        inflate(context, LayoutIds.eng_error_data_view, this)
        noDataTextView = findViewById(ViewIds.eng_no_data_text)
    }

    fun setContent(content: String) {
        noDataTextView.text = content
    }
}
