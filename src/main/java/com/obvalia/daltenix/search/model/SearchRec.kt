/*
 * Holds a titled group of recommended keywords, each stored as a HotKeyword.
 */
package com.obvalia.daltenix.search.model

import androidx.annotation.Keep

@Keep
data class SearchRec(
    var search_rec: List<HotKeyword>?,
    var title: String?
)
