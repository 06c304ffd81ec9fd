/*
 * Bundles a route, tag, media and nested items; multimedia compares by identity.
 */
package com.alvevel.cartoon.base.model

import androidx.annotation.Keep

@Keep
data class MediaRecommendInfo(
        val route: String,
        val tag: CartoonTag,
        val multimedia: CartoonMultimedia,
        val items: List<MediaRecommendMedia>
)
