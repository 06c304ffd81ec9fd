/*
 * Parcelable named choice keyed by option_id; isSelect defaults to false when omitted.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Option(var name: String, var option_id: Long, var isSelect: Boolean = false) : Parcelable
