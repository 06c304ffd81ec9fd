/*
 * Holds a user id with an optional avatar and name.
 */
package cn.obvalia.talk.ui.moments.model

data class FriendsInfo(
    val uid: Long,
    val avatar: String?,
    val name: String?
)
