/*
 * Parcelable description of one media asset: cover size, duration, lyric and subtitle, URL,
 * counters and status; @Parcelize generates the parcel code for every constructor property.
 */
package com.alvevel.cartoon.audio.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Multimedia(
    var collection_cnt: Int,
    var cover: String,
    var cover_height: Int,
    var cover_width: Int,
    var duration: Long,
    var lyric: String,
    var multimedia_id: Long,
    var multimedia_type: Int,
    var play_times: Int,
    var status: Int,
    var subtitles: String,
    var title: String,
    var url: String
) : Parcelable
