/*
 * A ConstraintLayout holding a Long-to-Boolean map that it empties, with a log line, each time it
 * is attached to or detached from a window, so entries last for one attachment only.
 */
package com.alvevel.reading.app.homepage.holders

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvalia.utils.Logger2
import java.util.HashMap

class HPReportConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Nothing in this class adds entries; it only clears them.
     */
    var dataMap: HashMap<Long, Boolean> = HashMap()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.log("XPJ report onDetachedFromWindow")
        dataMap.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger2.log("XPJ report onAttachedToWindow")
        dataMap.clear()
    }
}
