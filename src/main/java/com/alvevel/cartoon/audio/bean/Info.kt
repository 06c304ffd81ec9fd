/*
 * Wraps a list of ItemX values and parcels it through @Parcelize.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Info(
    var items: List<ItemX>
) : Parcelable {
}
