/*
 * Same four Parcelable properties as Cover, but a distinct type, so a Cover never equals a CoverX.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class CoverX(
    var h: Double,
    var origin: String,
    var tiny: String,
    var w: Double
) : Parcelable
