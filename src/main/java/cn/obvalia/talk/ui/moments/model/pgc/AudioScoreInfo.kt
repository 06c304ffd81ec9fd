/*
 * Pairs a comment and rights with an evaluation that may be null or reassigned.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class AudioScoreInfo(
    val comment: String,
    var evaluation: AudioScoreEvaluation?,
    val rights: PgcRightsInfo
)
