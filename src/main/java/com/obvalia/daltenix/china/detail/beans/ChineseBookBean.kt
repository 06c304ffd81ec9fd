/*
 * Holds one book's fields, including nullable tags and content, a mutable favourite flag and its
 * product record.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class ChineseBookBean(
    val bookTitle: String,
    val bookId: Long,
    val tags: MutableList<String>?,
    val content: String?,
    val bookType: Int,
    val classify: String,
    val imageOriginUrl: String,
    val imageTinyUrl: String,
    var isFav: Boolean,
    val payType: Int,
    val product: ChineseBookProductBean
)
