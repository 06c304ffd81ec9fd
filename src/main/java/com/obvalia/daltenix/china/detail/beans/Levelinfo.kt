/*
 * Immutable pairing of a level number with its name and count.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class Levelinfo(
    val count: Int = 0,
    val level: Int = 0,
    val name: String = ""
)
