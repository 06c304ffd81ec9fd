/*
 * One page of share groups with its offset and more flag, or only an error when parsing found no
 * items.
 */
package com.alvevel.business.share

import app.chat.group.GroupInfo
import app.network.NetworkErrorBean

data class ClassShareListBean(val groups: List<GroupInfo>? = null,
                              val offset: Int? = null,
                              val hasMore: Boolean? = null,
                              var error: NetworkErrorBean? = null)
