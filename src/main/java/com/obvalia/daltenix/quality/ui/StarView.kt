/*
 * A compound view that inflates a row of three star images into itself and lights the first count
 * of them. Every constructor leads to the three-argument one, so the layout is inflated exactly
 * once per instance.
 */
package com.obvalia.daltenix.quality.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvalia.daltenix.DrawableIds
import com.obvalia.daltenix.LayoutRes2
import com.obvalia.daltenix.ViewIds

class StarView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    private fun init(context: Context) {
        // The inflated layout is attached to this view, so the star ids are found through
        // findViewById on the StarView itself.
        inflate(context, LayoutRes2.view_level_picture_book_list_star, this)
    }

    /**
     * Each branch sets all three images, so calling again with a smaller count dims stars that
     * were lit before; for example, 2 lights stars one and two and dims star three. Counts outside
     * 0..3 match no branch and leave the stars as they were.
     */
    fun setStarCount(count: Int) {
        when (count) {
            0 -> {
                findViewById<ImageView>(ViewIds.iv_star_one).setImageResource(DrawableIds.icon_star_unlight)
                findViewById<ImageView>(ViewIds.iv_star_two).setImageResource(DrawableIds.icon_star_unlight)
                findViewById<ImageView>(ViewIds.iv_star_three).setImageResource(DrawableIds.icon_star_unlight)
            }
            1 -> {
                findViewById<ImageView>(ViewIds.iv_star_one).setImageResource(DrawableIds.icon_star_light)
                findViewById<ImageView>(ViewIds.iv_star_two).setImageResource(DrawableIds.icon_star_unlight)
                findViewById<ImageView>(ViewIds.iv_star_three).setImageResource(DrawableIds.icon_star_unlight)
            }
            2 -> {
                findViewById<ImageView>(ViewIds.iv_star_one).setImageResource(DrawableIds.icon_star_light)
                findViewById<ImageView>(ViewIds.iv_star_two).setImageResource(DrawableIds.icon_star_light)
                findViewById<ImageView>(ViewIds.iv_star_three).setImageResource(DrawableIds.icon_star_unlight)
            }
            3 -> {
                findViewById<ImageView>(ViewIds.iv_star_one).setImageResource(DrawableIds.icon_star_light)
                findViewById<ImageView>(ViewIds.iv_star_two).setImageResource(DrawableIds.icon_star_light)
                findViewById<ImageView>(ViewIds.iv_star_three).setImageResource(DrawableIds.icon_star_light)
            }
        }
    }
}
