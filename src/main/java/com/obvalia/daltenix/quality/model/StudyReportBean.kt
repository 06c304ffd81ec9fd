/*
 * Pairs mutable Ent and Ext values in a Parcelable data class kept from shrinking.
 */
package com.obvalia.daltenix.quality.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class StudyReportBean(
    var ent: Ent,
    var ext: Ext
) : Parcelable
