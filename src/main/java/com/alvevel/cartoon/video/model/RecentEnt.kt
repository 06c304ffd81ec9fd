/*
 * Pages RecentItem entries with two Long offsets, a mutable preOffset and a more flag.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep

@Keep
data class RecentEnt(
    val items: List<RecentItem>,
    var preOffset: Int,
    val offset1: Long,
    val offset2: Long,
    val more: Boolean
)
