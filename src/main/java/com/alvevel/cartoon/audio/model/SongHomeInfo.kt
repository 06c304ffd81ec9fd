/*
 * Immutable data class grouping one home section's route, tag, header song list, multimedia list
 * and entries, all as read-only vals.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class SongHomeInfo(
    val route: String,
    val tag: CartoonTag,
    val song_list: PlayLisHeaderSong,
    val multimedia: List<CartoonMultimedia>,
    val entries: List<SongHomeEntry>
)
