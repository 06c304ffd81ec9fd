/*
 * Inflates the cartoon_no_data layout into this ConstraintLayout at construction, so the view
 * shows that fixed content wherever it is placed.
 */
package com.alvevel.cartoon.video.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.res3.LayoutId

class CartoonNoDataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): ConstraintLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, LayoutId.cartoon_no_data, this)
    }
}
