/*
 * Mutable Parcelable page of Week items with current book and week sequence numbers and paging
 * flags and offsets for both directions.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ChinesePictureBooksListBean(

    var curbookseq: Long,
    var curweekseq: Long,
    var downmore: Boolean,
    var downoffset: Int,
    var upmore: Boolean,
    var upoffset: Int,
    var weeks: List<Week>,
    var isolduser: Int,
    var type: Int,
) : Parcelable
