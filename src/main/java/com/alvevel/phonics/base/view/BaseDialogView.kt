/*
 * Inflates the shared base dialog layout into itself on creation and sets itself to wrap content;
 * it is open for other dialog views to extend.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.core2.LayoutRes2

open class BaseDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, LayoutRes2.dlg_base_layout,this)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }
}
