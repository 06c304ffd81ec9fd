/*
 * Immutable holder pairing a Boolean status with two Long counts, compared by value.
 */
package cn.obvalia.talk.ui.moments.model

data class VoiceEvaluation(
    val havecount: Long,
    val status: Boolean,
    val totalcount: Long
)
