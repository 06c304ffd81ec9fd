/*
 * Immutable evaluation record: product, page and record ids, Int scores and flags, text and a
 * PbChinaWord list.
 */
package com.obvalia.daltenix.china.read.model

import androidx.annotation.Keep

@Keep
data class PbChinaReadEvaluation(
    val productid: Long,
    val pageid: Long,
    val ischiese: Int,
    val originalscore: Int,
    val randomtype: Int,
    val recordid: Long,
    val score: Int,
    val text: String,
    val wordlist: List<PbChinaWord>
)
