/*
 * Bundles a nullable book list, more flag, offset and mutable error field.
 */
package com.obvalia.daltenix.booklist.beans

import app.network.NetworkErrorBean

data class EngBigBooksBean(
    val books: List<EngBookInfo>? = null,
    val more: Boolean? = null,
    val offset: Int? = null,
    var error: NetworkErrorBean? = null
)
