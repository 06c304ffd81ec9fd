/*
 * Pairs a recommendation keyword group with an integer type tag.
 */
package com.obvalia.daltenix.search.model

import androidx.annotation.Keep

@Keep
data class SearchRecItem(
    var info: SearchRec?,
    var type: Int
)
