/*
 * Holds a Parcelable text string together with its list of suggested ThinkKeyword entries.
 */
package com.obvalia.daltenix.search.model

import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ThinkWordEnt(
    var text: String?,
    var items: ArrayList<ThinkKeyword>?
): Parcelable
