/*
 * One media with its tags; equality uses CartoonMultimedia identity, not field values.
 */
package com.alvevel.cartoon.base.model

import androidx.annotation.Keep

@Keep
data class MediaRecommendMedia(
        val multimedia: CartoonMultimedia,
        val tags: List<CartoonTag>
)
