/*
 * Turns a width-to-height ratio into a measuring function. The function takes a size and mode for
 * each axis and returns new width and height measure specs, and View.measure in ViewExtKt can call
 * it with a view's incoming specs.
 */
package app.resources.util

import android.view.View.MeasureSpec

class MeasureHolder(ratio: Float) {

    // Keeps the width spec; a positive ratio fixes the height to width / ratio.
    val measurer: ((Int, Int, Int, Int) -> Pair<Int,Int>)? = fun(width: Int, widthMode: Int, height: Int, heightMode: Int): Pair<Int, Int> {
        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode)
        val heightValue = if (ratio <= 0){
            MeasureSpec.makeMeasureSpec(
                height,
                heightMode
            )
        }else{
            // For example, ratio 1.5 with width 300 gives an EXACTLY height of 200; toInt drops
            // any fraction, so width 301 also gives 200.
            MeasureSpec.makeMeasureSpec(
                (width / ratio).toInt(),
                MeasureSpec.EXACTLY
            )
        }
        return widthMeasureSpec to heightValue
    }
}
