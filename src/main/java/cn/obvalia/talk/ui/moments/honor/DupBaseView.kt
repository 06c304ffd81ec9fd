/*
 * Abstract overlay that inflates a layout chosen by the subclass into itself, fills its parent,
 * paints a shared background and can detach itself.
 */
package cn.obvalia.talk.ui.moments.honor

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alvevel.reading.R

abstract class DupBaseView(context: Context, set: AttributeSet?, defStyle: Int)
    : ConstraintLayout(context, set, defStyle) {

    abstract fun getLayout(): Int

    init {
        // This runs inside the base constructor, before any subclass property is set, so
        // getLayout() must not read subclass state.
        LayoutInflater.from(context).inflate(getLayout(), this, true)
        layoutParams =
                ConstraintLayout.LayoutParams(-1, -1)
        setBackgroundResource(R.drawable.b2000000_shap)
    }

    fun removeSelf() {
        if (parent != null) {
            (parent as ViewGroup).removeView(this)
        }
    }
}
