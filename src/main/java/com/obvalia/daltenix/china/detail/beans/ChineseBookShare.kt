/*
 * Holds four non-null strings named title, content, url and picurl.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class ChineseBookShare(
    val title: String,
    val content: String,
    val url: String,
    val picurl: String
)
