/*
 * Immutable record holding content text, start and end timestamps, an index, two scores and a
 * rank.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class AudioScoreEvaluation(
    val content: String,
    val endts: Long,
    val index: Long,
    val originalscore: Long,
    val rank: Long,
    val score: Long,
    val startts: Long
)
