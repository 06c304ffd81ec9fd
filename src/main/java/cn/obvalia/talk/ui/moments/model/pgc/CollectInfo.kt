/*
 * Video entry data whose URLs, sequence and status are fixed, while challenge and the four count
 * fields can be updated in place.
 */
package cn.obvalia.talk.ui.moments.model.pgc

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
