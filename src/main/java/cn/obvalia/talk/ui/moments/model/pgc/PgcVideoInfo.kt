/*
 * Holds one video entry's data; counts, collect status, itemType and signWeek are var so they can
 * be changed after the object is built, while the other fields are fixed.
 */
package cn.obvalia.talk.ui.moments.model.pgc

/**
 * Every field has a default, so an instance can be built with no arguments; only friendsInfo and
 * signWeek default to null.
 */
data class PgcVideoInfo(
        var challenge: Long = 0,
        val coverUrl: String = "",
        val duration: Long = 0,
        val level: String = "",
        val name: String = "",
        var playCount: Long = 0,
        var collectCnt: Long = 0,
        var collectStatus: Boolean = false,
        val sequence: Long = 0,
        val status: Long = 0,
        val subtitleUrl: String = "",
        val useId: Long = 0,
        var userDubbingCount: Long = 0,
        var userPerusalCount: Long = 0,
        var userPlayCount: Long = 0,
        val videoId: Long = 0,
        val videoUrl: String = "",
        val friendsCnt: Long = 0,
        val friendsInfo: List<FriendsInfo>? = null,
        var itemType: Int? = 0,
        var signWeek : PgcSignWeekInfo? = null
)
