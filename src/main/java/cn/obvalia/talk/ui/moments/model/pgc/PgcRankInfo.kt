/*
 * A mutable record of one ranking entry, with defaults for every field, as parsed by PgcRankList.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcRankInfo(
        var avatar: String = "",
        var ct: Long = 0,
        var islike: Boolean = false,
        var lid: Long = 0,
        var likecn: Long = 0,
        var name: String = "",
        var rank: Int = 0,
        var route: String = "",
        var uid: Long = 0
)
