package cn.obvalia.talk.ui.moments.model.pgc

/**
 * PGC音频列表具体发布字幕对象
 *
 */
data class SubtitleInfo(
    val ct: Long, val endTime: Long,
    val id: Long, val sequence: Long,
    val startTime: Long, val status: Long,
    val subtitle: String, val subtitleEn: String,
    val ut: Long, val videoId: Long,
    var hasRead: Boolean, var localAudioPath: String, var remoteAudioUrl:String
)
