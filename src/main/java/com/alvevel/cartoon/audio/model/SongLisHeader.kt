/*
 * Header data whose desc and multimedia_cnt are var, so they can change after construction.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class SongLisHeader(
    val tag: CartoonTag,
    var desc: String,
    var multimedia_cnt: Int
)
