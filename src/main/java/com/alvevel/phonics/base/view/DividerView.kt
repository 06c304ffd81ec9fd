/*
 * Draws a plain coloured bar whose width, height and colour come from DividerData. It implements
 * the recycler-view DataSettable and ClickListenable interfaces, so an adapter can fill it like
 * any other item view.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.advert.DividerData
import com.alvevel.phonics.base.view.recyclerview.ClickListenable
import com.alvevel.phonics.base.view.recyclerview.DataSettable
import com.alvevel.phonics.base.view.recyclerview.OnItemClickListener

class DividerView(c: Context) : RelativeLayout(c), DataSettable<DividerData>,
    ClickListenable<Any> {

    /**
     * These are the params assigned in init, so setData resizes the view by writing to this same
     * object.
     */
    var lp = ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.WRAP_CONTENT
    )

    init {
        layoutParams = lp
    }

    override fun setData(data: DividerData?) {
        // Null data keeps the size and colour that were last set.
        if (data == null) return
        lp.width = data.width
        lp.height = data.height
        setBackgroundColor(data.color)
    }

    fun setLeftRightPadding(lr: Int) {
        setPadding(lr, paddingTop, lr, paddingBottom)
    }

    override fun setClickListener(listener: OnItemClickListener<Any>) {
    }

}
