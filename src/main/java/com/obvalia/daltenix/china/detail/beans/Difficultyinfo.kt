/*
 * Every field has an empty or zero default, which gives deserializers a no-argument constructor.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class Difficultyinfo(
    val color: String = "",
    val count: Int = 0,
    val difficulty: Int = 0,
    val level: Int = 0,
    val name: String = "",
    val status: Int = 0
)
