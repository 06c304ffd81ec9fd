/*
 * Inflates its placeholder layout into itself and forwards taps on the reconnect text to an
 * optional listener; a tap does nothing else.
 */
package cn.obvalia.talk.ui.moments.honor.podcast.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import app.drawable.ViewIds

class StuUnionNoNetworkPlaceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    interface ReconnectClickListener {
        fun onReconnectClick()
    }

    /**
     * Checked on each tap, so it can be set after construction; while it is null, a tap does
     * nothing.
     */
    var reconnectClickListener: ReconnectClickListener? = null

    init {
        View.inflate(context, LayoutRes2.growup_stu_union_empty_no_network_view, this)

        // The !! throws during construction if the inflated layout has no tvReconnect view.
        findViewById<TextView>(ViewIds.tvReconnect)!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                reconnectClickListener?.onReconnectClick()
            }
        })
    }
}
