/*
 * Holds a page of ItemAllCategoriesConversionBean rows, the offset and hasMore paging values, and
 * an integer refreshType.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class AllCategoriesConversionBean(
    var offset: Long,
    var hasMore: Boolean,
    var list: List<ItemAllCategoriesConversionBean>,
    var refreshType: Int
) : Parcelable {
}
