/*
 * Immutable Parcelable holder of three strings and a Grinfo, so it can be put into a Bundle or
 * Intent whole.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ChinesePictureBooksBean(
    val adjustroute: String,
    val gradeinforoute: String,
    val moduletitle: String,

    val grinfo: Grinfo,
) : Parcelable
