/*
 * Pairs a comment and PgcRightsInfo with an AudioScoreEvaluation that may be null and can be
 * replaced or cleared after construction.
 */
package cn.obvalia.talk.ui.moments.model

data class AudioScoreInfo(
    val comment: String,
    var evaluation: AudioScoreEvaluation?,
    val rights: PgcRightsInfo
)
