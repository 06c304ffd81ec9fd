/*
 * Holds the list of search recommendation items, each of which wraps a keyword group.
 */
package com.obvalia.daltenix.search.model

import androidx.annotation.Keep

@Keep
data class SearchRecEnt(
    var items: List<SearchRecItem>?
)
