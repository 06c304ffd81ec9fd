/*
 * Immutable book id and status code pair, both zero when not supplied.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class Lockinfo(
    val bookid: Long = 0,
    val status: Int = 0
)
