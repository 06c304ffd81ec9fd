/*
 * One page of recommendation items, with offsets and a more flag.
 */
package com.alvevel.cartoon.base.model

import androidx.annotation.Keep

@Keep
data class MediaRecommendEnt(
    val items: List<MediaRecommendItem>,
    var preOffset: Int,
    val offset: Int,
    val more: Boolean
)
