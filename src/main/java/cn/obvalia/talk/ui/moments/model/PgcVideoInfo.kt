/*
 * Holds one video entry: its play, collect and user counters, its media and subtitle links, and an
 * optional list of friends.
 */
package cn.obvalia.talk.ui.moments.model

/**
 * Every field has a default, so an empty instance can be built; only challenge, the counters and
 * itemType are var and can change later.
 */
data class PgcVideoInfo(
        var challenge: Long = 0,
        val coverUrl: String = "",
        val duration: Long = 0,
        val level: String = "",
        val name: String = "",
        var playCount: Long = 0,
        var collectCnt: Long = 0,
        val sequence: Long = 0,
        val status: Long = 0,
        val subtitleUrl: String = "",
        val useId: Long = 0,
        var userDubbingCount: Long = 0,
        var userPerusalCount: Long = 0,
        /*用户播放次数*/
        var userPlayCount: Long = 0,
        val videoId: Long = 0,
        val videoUrl: String = "",
        val friendsCnt: Long = 0,
        val friendsInfo: List<FriendsInfo>? = null,
        var itemType: Int? = 0

)
