/*
 * Describes one video entry with its URLs, cover, level and counters. challenge, playCount and the
 * three user counters are var, so a holder can update them in place. All other fields stay
 * read-only once the instance is built.
 */
package cn.obvalia.talk.ui.moments.model

data class CollectInfo(
        var challenge: Long,
        val coverUrl: String,
        val duration: Long,
        val level: String,
        val name: String,
        var playCount: Long,
        val sequence: Long,
        val status: Long,
        val subtitleUrl: String,
        val useId: Long,
        var userDubbingCount: Long,
        var userPerusalCount: Long,
        var userPlayCount: Long,
        val videoId: Long,
        val videoUrl: String
)
