/*
 * Pairs an Info with an integer type; AllCategoriesBean keeps a list of these.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Item(
    var info: Info,
    var type: Int
) : Parcelable {
}
