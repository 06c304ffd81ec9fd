/*
 * One page of multimedia items with its paging offsets and a has-more flag.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep

import com.alvevel.cartoon.base.model.CartoonMultimedia

@Keep
data class ThemeEnt(
    val items: List<CartoonMultimedia>,
    var preOffset: Int,
    val offset: Int,
    val more: Boolean
)
