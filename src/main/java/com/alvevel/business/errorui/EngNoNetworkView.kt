/*
 * Shows an inflated no-network layout and lets callers attach a click handler to its refresh text
 * view. The constructors pass null attributes and style 0 down to the three-argument one, which
 * inflates the layout and finds the refresh view before setRefreshClickListener is used.
 */
package com.alvevel.business.errorui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.LayoutIds
import app.network.ViewIds

class EngNoNetworkView : ConstraintLayout {
    private lateinit var refresh: AppCompatTextView

    constructor(context: Context): this(context, null)
    constructor(context: Context, attributes: AttributeSet?):this(context, attributes, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context,  LayoutIds.eng_error_no_network_view, this)
        refresh = findViewById(ViewIds.eng_no_net_refresh)
    }

    /**
     * Replaces any listener set earlier; the view does nothing on click by itself.
     */
    fun setRefreshClickListener(listener: OnClickListener) {
        refresh.setOnClickListener(listener)
    }
}
