/*
 * Holds recommended song items together with a remind string; both fields are read-only.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

@Keep
data class SongHomeRecommend(
    val items: List<SongLisItem>,
    val remind: String
)
