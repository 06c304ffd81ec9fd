/*
 * Pairs a CartoonMultimedia and its CartoonTag with last_time as an Int and last_time_str as text.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class RecentItem(
    val multimedia: CartoonMultimedia,
    val tag: CartoonTag,
    val last_time: Int,
    val last_time_str: String
)
