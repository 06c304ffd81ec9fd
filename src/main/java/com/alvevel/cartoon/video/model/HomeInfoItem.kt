/*
 * Pairs one CartoonTag with one CartoonMultimedia; HomeInfo holds a list of these.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class HomeInfoItem(
    val tag: CartoonTag,
    val multimedia: CartoonMultimedia
)
