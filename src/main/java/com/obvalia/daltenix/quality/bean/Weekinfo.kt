/*
 * Parcelable holder of a Book list, an Int curbookseq and a Cardinfo, all mutable.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class Weekinfo(
    var books: List<Book>,
    var curbookseq: Int,
    var cardinfo: Cardinfo
) : Parcelable
