/*
 * An image view whose measurement a caller can replace with its own rule, applied through the
 * shared measure helper.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.core.resources.shared.util.measure

open class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    var measureController: ((Int, Int, Int, Int) -> Pair<Int, Int>)? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A null result from the helper makes the default measurement run; otherwise the returned
        // pair is passed as the new width and height specs to the normal measure pass.
        val pair: Pair<Int, Int>? = measure(this, measureController, widthMeasureSpec, heightMeasureSpec)

        if (pair == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else
            super.onMeasure(pair.first, pair.second)
    }

}
