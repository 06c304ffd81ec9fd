/*
 * One page of SongHomeItem entries with offset, preOffset, the more flag and a SongHomeRecommend;
 * preOffset and recommend can be reassigned.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class SongHomeEnt(
    val items: List<SongHomeItem>,
    var preOffset: Int,
    val offset: Int,
    val more: Boolean,
    var recommend: SongHomeRecommend
)
