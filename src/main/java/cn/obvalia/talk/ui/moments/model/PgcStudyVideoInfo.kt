/*
 * Describes one study video; only isCollect and collectCnt are mutable, defaulting to false and 0.
 */
package cn.obvalia.talk.ui.moments.model

data class PgcStudyVideoInfo (
    val coverUrl: String,
    val ct: Long,
    val duration: Long,
    val level: String,
    val name: String,
    val statistics: Any,
    val status: Long,
    val subtitleUrl: String,
    val ut: Long,
    val videoId: Long,
    val videoUrl: String,
    var isCollect: Boolean = false,
    var collectCnt: Long = 0
    )
