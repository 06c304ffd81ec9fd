/*
 * Parcelable tag record pairing a tag_id with a title, so it can be passed between Android
 * components; @Keep stops shrinking from stripping it.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Parcelize
@Keep
data class Tag(
    var tag_id: Long,
    var title: String
) : Parcelable
