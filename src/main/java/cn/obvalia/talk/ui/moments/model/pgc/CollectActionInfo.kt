/*
 * Mutable collect state for a video, with zero counts and false by default.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class CollectActionInfo(
    var videoId: Long = 0,
    var isCollect: Boolean = false,
    var collectCnt: Long = 0,
)
