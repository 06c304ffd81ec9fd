/*
 * Holds one scored word with its start and end times in milliseconds and its phonemes; startms and
 * phonemelist have no defaults.
 */
package com.obvalia.daltenix.china.read.model

import androidx.annotation.Keep

@Keep
data class PbChinaWord(
    @JvmField val endms: Int = 0,
    @JvmField val score: Int = 0,
    @JvmField val startms: Int,
    @JvmField val word: String = "",
    val readtype: Int = 0,
    val phonemelist: List<PbChinaPhoneme>
)
