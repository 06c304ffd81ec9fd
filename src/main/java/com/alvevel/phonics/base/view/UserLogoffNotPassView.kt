/*
 * A plain container that inflates the dlg_user_logoff_not_pass layout into itself as its children
 * and sizes itself to wrap that content.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.core2.LayoutRes2

class UserLogoffNotPassView: RelativeLayout {
    constructor(context: Context): this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, LayoutRes2.dlg_user_logoff_not_pass, this)
        // A parent that adds this view with explicit params replaces these wrap-content ones.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
