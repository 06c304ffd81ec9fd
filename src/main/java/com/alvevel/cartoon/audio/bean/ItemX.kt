/*
 * Parcelable record of one item bundling its Multimedia, Options, tags and flags.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class ItemX(
    var is_add: Boolean,
    var multimedia: Multimedia,
    var options: List<Option>,
    var route: String,
    var tags: List<Tag>,
    var title: String,
    var type: Int,
    var lock: Int,
    var listen_buy_url: String
) : Parcelable
