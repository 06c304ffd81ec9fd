/*
 * Pairs the platform and in-house word-by-word evaluation rights in one value.
 */
package cn.obvalia.talk.ui.moments.model

data class PgcRightsInfo (
    val complexAbility: ComplexAbility, //平台逐字逐句评测权益
    val voiceEvaluation: VoiceEvaluation //自有逐字逐句评测权益
)
