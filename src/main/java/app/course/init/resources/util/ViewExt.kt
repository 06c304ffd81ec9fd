package app.course.init.resources.util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvevel.phonics.base.view.recyclerview.MultiTypeAdapter

/**
 * The span the block gives for this adapter position.
 */
fun computeSpanCount(adapter: MultiTypeAdapter, position: Int, block: (MultiTypeAdapter, Int) -> Int): Int {
    return block(adapter, position)
}

/**
 * "#RRGGBB" or "#AARRGGBB"; the leading '#' may be left out.
 */
fun parseColor(color: String): Int {
    return Color.parseColor(if (color.startsWith("#")) color else "#$color")
}

fun getDrawable3(view: View, drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(view.context, drawableRes)
}

/**
 * Replaces the left compound drawable with the resource, keeping the other three; 0 clears it.
 */
fun setLeftDrawable(textView: TextView, drawableRes: Int): TextView {
    val drawables = textView.compoundDrawables
    textView.setCompoundDrawablesWithIntrinsicBounds(
        if (drawableRes == 0) null else ContextCompat.getDrawable(textView.context, drawableRes),
        drawables[1], drawables[2], drawables[3]
    )
    return textView
}

/**
 * Replaces the right compound drawable, keeping the other three.
 */
fun setRightDrawable(textView: TextView, drawable: Drawable?): TextView {
    val drawables = textView.compoundDrawables
    textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3])
    return textView
}

/**
 * Text size in dp (not scaled by the user's font size) and text color from a color resource.
 */
fun setTextViewStyleWithDefaults(textView: TextView, textSizeDp: Int = 16, textColorRes: Int = 0): TextView {
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp.toFloat())
    if (textColorRes != 0) {
        textView.setTextColor(ContextCompat.getColor(textView.context, textColorRes))
    }
    return textView
}

/**
 * Tints the drawable itself with the color resource and returns it.
 */
fun tintDrawable(drawable: Drawable?, colorRes: Int): Drawable? {
    drawable?.setTint(ContextCompat.getColor(app.core2.AppHolder.app, colorRes))
    return drawable
}
