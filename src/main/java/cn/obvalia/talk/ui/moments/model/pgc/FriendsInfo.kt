/*
 * Identifies a user by uid, while avatar and name may be null.
 */
package cn.obvalia.talk.ui.moments.model.pgc

data class FriendsInfo(
        val uid:Long,
        val avatar:String?,
        val name: String?
)
