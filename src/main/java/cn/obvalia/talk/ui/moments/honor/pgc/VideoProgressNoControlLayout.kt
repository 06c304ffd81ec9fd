/*
 * Creates a plain ConstraintLayout with no behaviour of its own. Its three standard view
 * constructors all chain to the superclass constructor.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class VideoProgressNoControlLayout : ConstraintLayout {

    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context) : this(context, null)
}
