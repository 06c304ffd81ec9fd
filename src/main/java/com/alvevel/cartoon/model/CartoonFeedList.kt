/*
 * Holds a nullable card list, empty by default, plus a more flag and offset.
 */
package com.alvevel.cartoon.model

import androidx.annotation.Keep

@Keep
data class CartoonFeedList(
    var items: List<CartoonCard>? = listOf(),
    var more: Boolean = false,
    var offset: Long = 0
)
