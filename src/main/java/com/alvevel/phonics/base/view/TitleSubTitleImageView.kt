/*
 * A RelativeLayout row that holds an image, a title and a subtitle, all built in code and fed data
 * through DataSettable. Each child has its own params object kept in a field, so rules can be
 * added to those objects before layout. The padding helpers change one axis and keep the other.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.core2.ViewIds
import com.alvevel.phonics.base.view.recyclerview.ClickListenable
import com.alvevel.phonics.base.view.recyclerview.DataSettable
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener

open class TitleSubTitleImageView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr), DataSettable<T>, ClickListenable<Any> {
    var model: T? = null

    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills its parent's width and wraps
     * its height.
     */
    var lp: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(-1, -2)
    var title: MTextView = MTextView(context)
    var titleLP: LayoutParams = LayoutParams(-2, -2)

    var subTitle: MTextView = MTextView(context)
    var subTitleLP: LayoutParams = LayoutParams(-2, -2)

    var img: RatioImageView = RatioImageView(context)
    var imgLP: LayoutParams = LayoutParams(-2, -2)

    init {
        layoutParams = lp
        // Ids are set before each child is added so relative rules can refer to it; the add order
        // draws the subtitle on top wherever views overlap.
        img.id = ViewIds.img
        addView(img, imgLP)
        title.id = ViewIds.title
        addView(title, titleLP)
        subTitle.id = ViewIds.subTitle
        addView(subTitle, subTitleLP)
    }

    fun createTextView(): MTextView = MTextView(context).apply {
        layoutParams = LayoutParams(-2, -2)
    }

    fun centerContentVertically() {
        // Changes the params already attached to the children and does not request a layout
        // itself.
        titleLP.addRule(RelativeLayout.CENTER_VERTICAL)
        subTitleLP.addRule(RelativeLayout.CENTER_VERTICAL)
        imgLP.addRule(RelativeLayout.CENTER_VERTICAL)
    }

    fun setLeftRightPadding(lr: Int) {
        setPadding(lr, paddingTop, lr, paddingBottom)
    }

    fun setTopBottomPadding(tb: Int) {
        setPadding(paddingLeft, tb, paddingRight, tb)
    }


    /**
     * Only stores the item in model; nothing here updates the child views.
     */
    override fun setData(t: T?) {
        model = t
    }

    override fun setClickListener(listener: OnItemClickListener<Any>) {

    }
}
