/*
 * An empty-state placeholder with a single text line. setContent changes its text, and tvContent
 * returns the same TextView so callers can style it beyond the text.
 */
package com.alvevel.business.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.R

class NoDataPlaceView3 @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {

    private val contentView: TextView

    init {
        val root = inflate(context, R.layout.empty_no_data_view_3, this)
        val view = root.findViewById<TextView>(R.id.tv_content)
        contentView = view
    }

    fun setContent(content: String) {
        contentView.text = content
    }

    val tvContent get() = contentView
}
