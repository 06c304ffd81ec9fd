/*
 * Groups song items with their header; clickedMediaId is mutable and defaults to 0 when omitted.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class SongListEnt(val items: List<SongLisItem>, val header: SongLisHeader, var clickedMediaId: Long = 0)
