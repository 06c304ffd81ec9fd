/*
 * Pairs a class-list result with a network error; both are mutable and null by default.
 */
package cn.obvalia.talk.notice.beans

data class Old2NewHaveError(
    var bean: Old2NewClassBean? = null,
    var netError: StuNetworkErrorBean? = null
)
