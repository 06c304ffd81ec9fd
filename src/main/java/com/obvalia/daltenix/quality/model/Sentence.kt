/*
 * Holds one sentence with its id, type code, audio, image and translation strings, and can travel
 * between Android components as a Parcelable.
 */
package com.obvalia.daltenix.quality.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Sentence(
    val sentenceid: Long,
    val sentence: String,
    val charactertype: Int,
    val audio: String,
    val image: String,
    val translate: String
) : Parcelable
