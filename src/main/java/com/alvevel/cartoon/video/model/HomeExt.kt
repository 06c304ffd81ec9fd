/*
 * Wraps a single integer index, idx, in a kept data class.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep

@Keep
data class HomeExt(
    val idx: Int
)
