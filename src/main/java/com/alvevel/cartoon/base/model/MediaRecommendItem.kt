/*
 * Pairs an integer type code with its recommendation info.
 */
package com.alvevel.cartoon.base.model

import androidx.annotation.Keep

@Keep
data class MediaRecommendItem(
    val type: Int,
    val info: MediaRecommendInfo
)
