/*
 * Parcelable value with card color strings, charnum, curexp and totalexp Ints, a Long weekseq and
 * weeknumname.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Cardinfo(
    var cardcolor: String,
    var cardtextcolor: String,
    var charnum: Int,
    var curexp: Int,
    var totalexp: Int,
    var weekseq: Long,
    var weeknumname: String
) : Parcelable
