/*
 * One media entry with its route, where either field may be null.
 */
package com.alvevel.cartoon.model.rec

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia

@Keep
data class MediaItem(
    var multimedia: CartoonMultimedia? = null,
    var route: String?
)
