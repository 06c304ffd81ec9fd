/*
 * View and TextView extensions that read a string resource, replace only the left padding, or swap
 * the end compound drawable, with the setters returning the receiver for chaining.
 */
package com.obvalia.utils.ext

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

fun View.getString(@StringRes resId: Int):String? = resources.getString(resId)
fun View.setPaddingLeft(padding:Int) :View{
    setPadding(padding, paddingTop, paddingRight, paddingBottom)
    return this
}

fun TextView.setRightDrawable(right: Int) : TextView {
    val drawables = compoundDrawables
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        drawables[0],
        drawables[1],
        if (right == 0) null else resources.getDrawable(right),
        drawables[3])
    return this
}
