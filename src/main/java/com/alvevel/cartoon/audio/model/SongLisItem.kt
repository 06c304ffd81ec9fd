/*
 * Wraps one multimedia item with mutable is_add and isPlaying flags; isPlaying defaults to false
 * when omitted.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia

@Keep
data class SongLisItem(val multimedia: CartoonMultimedia, var is_add: Boolean, var isPlaying: Boolean = false)
