/*
 * Builds the shared error view: a white, vertical LinearLayout with its children centred
 * horizontally and 16 dp of padding on every side, holding the contents of view_err.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.core2.LayoutRes2
import app.resources.util.dpToPx

//负责展示通用失败排版布局
class ErrView : LinearLayout {
    /**
     * All three constructors apply the same setup, so the view looks the same whether it is
     * created in code or inflated from XML.
     */
    constructor(context: Context) : super(context) {
        // 16 dp on each side, converted to pixels with dpToPx.
        setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        setBackgroundColor(Color.WHITE)
        inflate(getContext(), LayoutRes2.view_err, this)
        orientation = VERTICAL;
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        setBackgroundColor(Color.WHITE)
        inflate(getContext(), LayoutRes2.view_err, this)
        orientation = VERTICAL;
        gravity = Gravity.CENTER_HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        setBackgroundColor(Color.WHITE)
        inflate(getContext(), LayoutRes2.view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
