/*
 * Holds a Parcelable suggested keyword, made of its text and a type. The text-only constructor
 * sets the type to 0.
 */
package com.obvalia.daltenix.search.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ThinkKeyword(
    var txt: String?,
    var type: Int
): Parcelable {
    constructor(txt:String):this(txt = txt,type = 0)
}
