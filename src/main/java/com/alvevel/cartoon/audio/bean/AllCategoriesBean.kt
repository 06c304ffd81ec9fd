/*
 * Holds one page of Item entries, with a more flag and offset for paging.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AllCategoriesBean(
    var items: List<Item>,
    var more: Boolean,
    var offset: Long
) : Parcelable {
}
