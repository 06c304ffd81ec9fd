/*
 * Converts dp to pixels with PixelConverter and memoizes each result, first by screen density and
 * then by dp value. Later calls with the same pair read the cached value.
 */
package app.core2

import android.content.Context
import android.util.SparseIntArray
import app.resources.util.PixelConverter
import app.util.DeviceUtils
import java.util.HashMap

class SizeCache {

    companion object {

        @JvmStatic
        fun toPixels(dp: Int, context: Context): Int {
            val density = DeviceUtils.getDensity(context)
            val intArray = cache[density]
            // The first call for a density creates its table and stores this one result.
            if (intArray == null) {
                val image = SparseIntArray()
                val px = PixelConverter.toPixels(dp, context)
                image.put(dp, px)
                cache[density] = image
                return px
            }
            // -1 marks a missing entry, so a conversion that truly yields -1 is recomputed on
            // every call.
            var px = intArray[dp, -1]
            if (px == -1) {
                px = PixelConverter.toPixels(dp, context)
                intArray.put(dp, px)
            }
            return px
        }

        // Pixel sizes cached per screen density
        val cache: HashMap<Float, SparseIntArray> = HashMap()
    }
}
