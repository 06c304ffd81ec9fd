/*
 * The three constructors forward to the matching View constructors, so the placeholder can be
 * created in code or inflated from layout XML with attributes and a default style.
 */
package com.obvalia.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Nullable

/**
 * 占位用的空视图，忽略点击监听和数据
 */
class NoneView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, @Nullable attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, @Nullable attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setClickListener(listener: ItemMarker<Any>) {
    }

    fun setData(t: Any?) {

    }
}
