/*
 * A share result that carries a bitmap to send directly. The bitmap may be null; equality compares
 * the bitmaps, and a null one hashes to 0.
 */
package com.alvevel.business.share.holder

import android.graphics.Bitmap

class BitmapResult(
    val bitmap: Bitmap? = null
) : ShareHolder() {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is BitmapResult && bitmap == other.bitmap
        }
    }

    override fun hashCode(): Int {
        return bitmap.hashCode()
    }

    override fun toString(): String {
        return "JavaBitmapResult(bitmap=" + bitmap + ")"
    }
}
