/*
 * Header of a play list: its PlayLisHeaderSong record, a description and multimedia_cnt, the last
 * two mutable.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class PlayLisHeader(
    val song_list: PlayLisHeaderSong,
    var desc: String,
    var multimedia_cnt: Int
)
