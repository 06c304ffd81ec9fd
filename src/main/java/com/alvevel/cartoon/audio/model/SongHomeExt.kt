/*
 * Kept data class carrying a single integer, idx, with data-class equality.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class SongHomeExt(val idx: Int)
