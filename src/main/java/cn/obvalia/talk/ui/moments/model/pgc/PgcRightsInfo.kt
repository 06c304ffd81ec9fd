/*
 * Pairs a ComplexAbility with a VoiceEvaluation in one immutable value holder.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcRightsInfo(
        val complexAbility: ComplexAbility,
        val voiceEvaluation: VoiceEvaluation
)
