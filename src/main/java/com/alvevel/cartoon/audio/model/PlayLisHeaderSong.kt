/*
 * Song-list record held by PlayLisHeader, with name, cover, type, status and uid; only
 * song_list_id is mutable.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class PlayLisHeaderSong(
    var song_list_id: Long,
    val name: String,
    val cover: String,
    val song_list_type: Int,
    val status: Int,
    val uid: Long
)
