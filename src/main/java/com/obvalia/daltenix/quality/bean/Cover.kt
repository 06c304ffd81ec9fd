/*
 * Mutable Parcelable record of two Doubles, h and w, and two strings, origin and tiny.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Cover(
    var h: Double,
    var origin: String,
    var tiny: String,
    var w: Double
) : Parcelable
