/*
 * A white, padded, vertical LinearLayout that fills itself from the widget_view_err layout, so it
 * can be built in code or from XML.
 */
package com.obvalia.widget.errview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.obvalia.widget.WidgetLayouts
import com.obvalia.widget.util.DimensionUtils

class ErrView: LinearLayout {

    constructor(context: Context) : super(context) {
        // Each constructor repeats the same setup: padding from DimensionUtils.dpToPx(this, 16f)
        // on all four sides, a white background, then inflation.
        setPadding(DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f))
        setBackgroundColor(Color.WHITE)
        // Passing this as the root attaches the inflated views as direct children of this layout.
        inflate(getContext(), WidgetLayouts.widget_view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setPadding(DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f))
        setBackgroundColor(Color.WHITE)
        inflate(getContext(), WidgetLayouts.widget_view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
    /**
     * defStyleAttr goes to super, but the padding and white background set here afterward replace
     * whatever the style supplied.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setPadding(DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f), DimensionUtils.dpToPx(this, 16f))
        setBackgroundColor(Color.WHITE)
        inflate(getContext(), WidgetLayouts.widget_view_err, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
