/*
 * Holds an album's details, its books, a hasMore flag, an offset and an optional network error;
 * every field is nullable.
 */
package com.obvalia.daltenix.pad

import androidx.annotation.Keep
import app.network.NetworkErrorBean

/**
 * Keep stops code shrinkers from removing or renaming this class.
 */
@Keep
data class LittleAlbumBeanPad(
    val albumTitle: String? = null,
    val introduction: String? = null,
    val avatar: String? = null,
    val diff: String? = null,
    val bookCount: Long? = null,
    val hasMore: Boolean? = false,
    val offset: Int? = 0,

    val books: List<BookInfoPad>? = null,
    val error: NetworkErrorBean? = null
)
