package com.alvevel.business.share

import app.chat.group.GroupInfo
import app.network.NetworkErrorBean

/**
 * Success sets groups, offset and hasMore. Failure sets only error and leaves the others null.
 */
data class ClassShareListBean(private val groups: List<GroupInfo>? = null,
                              private val offset: Int? = null,
                              private val hasMore: Boolean? = null,
                              private var error: NetworkErrorBean? = null) {
    fun getGroups() = groups

    fun getOffset() = offset

    fun getHasMore() = hasMore

    fun getError() = error
}
