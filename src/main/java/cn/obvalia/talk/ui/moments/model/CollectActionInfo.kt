package cn.obvalia.talk.ui.moments.model

/**
 * 视频的收藏状态和收藏次数。
 */
data class CollectActionInfo(
        var videoId: Long = 0,
        var isCollect: Boolean = false,
        var collectCnt: Long = 0
)
