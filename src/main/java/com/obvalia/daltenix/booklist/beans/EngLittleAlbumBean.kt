/*
 * Album details with nullable fields; hasMore defaults to false and offset to 0, while the rest
 * default to null.
 */
package com.obvalia.daltenix.booklist.beans

import app.network.NetworkErrorBean

data class EngLittleAlbumBean(
    val albumTitle: String? = null,
    val introduction: String? = null,
    val avatar: String? = null,
    val diff: String? = null,
    val bookCount: Long? = null,
    val hasMore: Boolean? = false,
    val offset: Int? = 0,
    val books: List<EngBookInfo>? = null,
    val error: NetworkErrorBean? = null
)
