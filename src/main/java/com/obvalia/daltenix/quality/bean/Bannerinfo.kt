/*
 * Holds a Cover and a route string as a Parcelable value.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Bannerinfo(
    var cover: Cover,
    var route: String
) : Parcelable
