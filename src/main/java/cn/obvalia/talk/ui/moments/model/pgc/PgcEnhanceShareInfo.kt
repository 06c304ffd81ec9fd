/*
 * Plain holder for award ids, a user count and video ids.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class PgcEnhanceShareInfo(
        var awards: ArrayList<Long>? = null,
        var user_cnt: Long = 0,
        var vids: ArrayList<Long>? = null
)
