/*
 * Wraps ReadItem entries with offsets and a more flag; only preOffset can be reassigned.
 */
package com.obvalia.daltenix.china.read.model

import androidx.annotation.Keep

@Keep
data class PbChinaReadEnt(
    val items: List<ReadItem>,
    var preOffset: Int,
    val offset: Int,
    val more: Boolean
)
