/*
 * An AppCompatImageView whose @JvmOverloads constructor produces the one-, two- and three-argument
 * Java forms so it can be inflated from XML; init passes the context and attributes on to
 * initAttrs.
 */
package com.obvalia.daltenix.booklist.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class EngBookImageView @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attributes, defStyle)
{
    init {
        initAttrs(context, attributes)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {

    }
}
