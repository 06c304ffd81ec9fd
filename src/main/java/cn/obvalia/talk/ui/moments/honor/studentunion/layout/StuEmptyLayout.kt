/*
 * Shows a single title in a layout stretched to screen width. All constructors end in the
 * three-argument one, which inflates the layout and sets the width, so setTitle can be called any
 * time after construction.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.layout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.drawable.LayoutRes2
import app.drawable.ViewIds

import me.jessyan.autosize.utils.ScreenUtils

class StuEmptyLayout : ConstraintLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(
        context,
        attributes,
        defStyle
    ) {
        ViewGroup.inflate(context, LayoutRes2.growup_stu_empty_layout, this)
        val screenSize = ScreenUtils.getScreenSize(context)
        val child = getChildAt(0)
        // The inflated layout's root, child 0 because this view was the inflate root, gets the
        // first element of the screen size array as its width.
        child.layoutParams.width = screenSize[0]
    }

    /**
     * A null title clears the text view.
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(ViewIds.tvStuEmptyTitle)!!.text = title
    }
}
