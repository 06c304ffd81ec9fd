/*
 * Carries one record's character names, description, exercise and speak counts, report status,
 * pictures, book name, date text and stars.
 */
package com.obvalia.daltenix.quality.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * Every field is var, so a holder can change values in place.
 */
@Keep
@Parcelize
data class Ent(
    var characters: List<String>,
    var desctext: String,
    var exercisetimes: Int,
    var reportstatus: Int,
    var speaktimes: Int,
    var starpic: String,
    var bookpic: String,
    var bookname: String,
    var datetext: String,
    var stars: Int
) : Parcelable
