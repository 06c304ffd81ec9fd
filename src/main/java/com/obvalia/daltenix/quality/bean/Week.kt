/*
 * Parcelable week entry where bannerinfo and examinfo are nullable but weekinfo must always be
 * present.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class Week(
    var bannerinfo: Bannerinfo?,
    var examinfo: Examinfo?,
    var weekinfo: Weekinfo,
    var wtype: Int
) : Parcelable
