/*
 * Pairs an integer type code with a SongHomeInfo; equality compares both fields.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class SongHomeItem(val type: Int, val info: SongHomeInfo)
