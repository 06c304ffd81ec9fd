/*
 * Holds avatar and name strings in a Parcelable data class kept from shrinking.
 */
package com.obvalia.daltenix.quality.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Userinfo(
    var avatar: String,
    var name: String
) : Parcelable
