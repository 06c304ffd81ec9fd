/*
 * Carries an integer type, an Info and an ItemX that may be null, parcelled together.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ItemAllCategoriesConversionBean(
    var type: Int,
    var info: Info,
    var itemX: ItemX?
) : Parcelable {
}
