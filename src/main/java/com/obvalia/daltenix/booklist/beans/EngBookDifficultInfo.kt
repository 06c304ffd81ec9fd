/*
 * Holds diff, name and color; @Keep stops shrinkers removing it.
 */
package com.obvalia.daltenix.booklist.beans

import androidx.annotation.Keep

@Keep
data class EngBookDifficultInfo(
    val diff: Int,
    val name: String,
    val color: String)
