/*
 * Groups one CartoonTag with its multimedia list, HomeInfoItem entries, and an offset and more
 * flag.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class HomeInfo(
    val tag: CartoonTag,
    val multimedia: List<CartoonMultimedia>,
    val items: List<HomeInfoItem>,
    val offset: Int,
    val more: Boolean
)
