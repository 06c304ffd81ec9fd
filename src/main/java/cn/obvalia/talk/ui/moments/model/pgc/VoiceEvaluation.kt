package cn.obvalia.talk.ui.moments.model.pgc

/**
 *  跟读评测结构体
 *
 */
data class VoiceEvaluation(
    val havecount: Long, val status: Boolean, val totalcount: Long
)
