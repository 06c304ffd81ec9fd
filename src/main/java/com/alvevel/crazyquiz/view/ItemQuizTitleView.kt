/*
 * A title row that inflates its layout and shows a background image loaded from a URL.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.alvevel.crazyquiz.LayoutIds

import app.image.UniversalImageLoader

import kotlinx.android.synthetic.main.view_item_quiz_title.view.*

class ItemQuizTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        inflate(context, LayoutIds.view_item_quiz_title, this)
    }

    // The URL goes straight to UniversalImageLoader, which loads it into ivBg.
    fun setBgUrl(url: String?) {
        UniversalImageLoader.getInstance().displayDefault(url, ivBg)
    }


}
