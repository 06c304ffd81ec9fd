/*
 * An empty-state placeholder whose reconnect control forwards each click to
 * reconnectClickListener. While that listener is null, clicks do nothing, and the listener can be
 * set or replaced at any time after the view is built.
 */
package com.alvevel.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.R

class NoDataPlaceView2 @JvmOverloads constructor(
    context: Context, attributes: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attributes, defStyle) {
    var reconnectClickListener: OnReconnectClickListener? = null
    init {
        val root = inflate(context, R.layout.empty_no_data_view_2, this)
        root.findViewById<View>(R.id.tvReconnect).setOnClickListener {
            reconnectClickListener?.onReconnectClick()
        }
    }

    interface OnReconnectClickListener {
        fun onReconnectClick()
    }
}
