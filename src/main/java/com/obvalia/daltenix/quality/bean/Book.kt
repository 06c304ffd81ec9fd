/*
 * Parcelable record for one book, holding ids, cover, pay, status, star and current-reading
 * fields.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Only cover may be null; every other property is non-null.
 */
@Keep
@Parcelize
data class Book(
    var bookid: Long,
    var cover: CoverX?,
    var flagcover: String,
    var paytype: Double,
    var route: String,
    var sequence: Long,
    var status: Int,
    var stars: Int,
    var totalstars: Int,
    var starpic: String,
    var currentReadBook: Boolean
) : Parcelable
