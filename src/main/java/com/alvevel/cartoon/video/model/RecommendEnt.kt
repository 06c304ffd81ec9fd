/*
 * Holds a list of CartoonMultimedia together with a single CartoonTag.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class RecommendEnt(
    val multimedia: List<CartoonMultimedia>,
    val tag: CartoonTag
)
