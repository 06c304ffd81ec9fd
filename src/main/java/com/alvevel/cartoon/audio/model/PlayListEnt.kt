/*
 * Groups a play list's SongLisItem entries with its header; clickedMediaId is mutable and defaults
 * to 0 when not given.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class PlayListEnt(
    val items: List<SongLisItem>,
    val header: PlayLisHeader,
    var clickedMediaId: Long = 0
)
