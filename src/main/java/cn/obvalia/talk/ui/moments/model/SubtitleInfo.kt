/*
 * Describes one timed subtitle line of a video: its start and end times, its subtitle and
 * subtitleEn text, and its audio locations.
 */
package cn.obvalia.talk.ui.moments.model

/**
 * No field has a default, so every field must be passed; only hasRead and the two audio fields can
 * change after creation.
 */
data class SubtitleInfo(
        val ct: Long,
        val endTime: Long,
        val id: Long,
        val sequence: Long,
        val startTime: Long,
        val status: Long,
        val subtitle: String,
        val subtitleEn: String,
        val ut: Long,
        val videoId: Long,
        var hasRead: Boolean,
        var localAudioPath: String,
        var remoteAudioUrl: String
)
