/*
 * A ConstraintLayout placeholder that inflates its no-network layout into itself and passes taps
 * on the reconnect text to reconnectClickListener; while that listener is null, taps do nothing.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import app.drawable.ViewIds

class GrowupNoNetworkPLaceView : ConstraintLayout {
    var reconnectClickListener: ReconnectClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so the inflation and click wiring run exactly once
     * however the view is created.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        View.inflate(context, LayoutRes2.growup_empty_no_network_view, this)
        findViewById<TextView>(ViewIds.tvReconnect)!!.setOnClickListener {
            reconnectClickListener?.onReconnectClick()
        }
    }

    interface ReconnectClickListener {
        fun onReconnectClick()
    }
}
