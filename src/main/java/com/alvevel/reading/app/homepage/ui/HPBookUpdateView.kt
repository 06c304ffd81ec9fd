/*
 * Shows a fixed book update entry from an inflated layout. It has no data binding, and
 * resizeViews, called after construction, is the only way it changes: it shrinks the cover and
 * fixes the title size.
 */
package com.alvevel.reading.app.homepage.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.reading.R
import com.obvalia.utils.AppContext
import com.obvalia.utils.DisplayUtils

class HPBookUpdateView: ConstraintLayout {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.reading_homepage_view_book_update, this)
    }

    fun resizeViews() {
        // Both sizes are converted from dp through DisplayUtils using the application context, not
        // the view's own context.
        val sizeWidth: Int = DisplayUtils.dpToPx(30f, AppContext.getContext())
        val sizeHeight: Int = DisplayUtils.dpToPx(36f, AppContext.getContext())
        val ivCover = findViewById<ImageView>(R.id.iv_cover)
        val layoutParamCover = ivCover.layoutParams
        // Width and height both take the 30dp value, so the cover becomes square.
        layoutParamCover.width = sizeWidth
        layoutParamCover.height = sizeWidth
        ivCover.layoutParams = layoutParamCover

        val tvTitle = findViewById<TextView>(R.id.tv_book_update)
        // COMPLEX_UNIT_DIP keeps the size at 21 density-independent pixels regardless of the
        // user's font scale, unlike sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)
    }
}
