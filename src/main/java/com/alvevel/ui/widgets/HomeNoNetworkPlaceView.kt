/*
 * Shows a placeholder for the home screen when there is no network. Its reconnect text passes taps
 * to whatever listener is set at the time of the tap.
 */
package com.alvevel.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvevel.reading.R

class HomeNoNetworkPlaceView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    ConstraintLayout(context, attributes, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_home_no_network_place, this)
        findViewById<TextView>(R.id.tvReconnect).setOnClickListener {
            reconnectClickListener?.onReconnectClick()
        }
    }

    interface OnReconnectClickListener {
        fun onReconnectClick()
    }

    /**
     * While this is null, taps on the reconnect text do nothing.
     */
    var reconnectClickListener: OnReconnectClickListener? =  null
}
