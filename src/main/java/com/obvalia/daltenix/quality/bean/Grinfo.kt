/*
 * Immutable parcelable record of experience counts, grading level and title, and a Double uid.
 */
package com.obvalia.daltenix.quality.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class Grinfo(
    val curexp: Int,
    val grading: Int,
    val gradingtitle: String,
    val totalexp: Int,
    val uid: Double
) : Parcelable
