/*
 * Immutable record of one phoneme string, its realphoneme string and three Int fields.
 */
package com.obvalia.daltenix.china.read.model

import androidx.annotation.Keep

@Keep
data class PbChinaPhoneme(
    val detect: Int,
    val endms: Int,
    val startms: Int,
    val phoneme: String,
    val realphoneme: String
)
