/*
 * An empty-state view that inflates growup_empty_no_data_view into itself. The one- and
 * two-argument constructors delegate to the three-argument one, so inflation runs whichever
 * constructor is used.
 */
package cn.obvalia.talk.notice.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.drawable.LayoutRes2
import app.drawable.ViewIds

class StuNoDataView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        View.inflate(context, LayoutRes2.growup_empty_no_data_view, this)
        var reconnectTv = findViewById<TextView>(ViewIds.tvTipReconnect)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)
}
