/*
 * Parcelable data holder pairing a Cover with a route string and an integer status.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class Examinfo(
    var cover: Cover,
    var route: String,
    var status: Int
) : Parcelable
