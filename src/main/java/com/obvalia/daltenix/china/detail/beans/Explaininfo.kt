/*
 * Immutable record of ids, counters and flags tied to a book, with every field defaulting to zero
 * or false.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

/**
 * Kept through code shrinking, so the class and property names survive.
 */
@Keep
data class Explaininfo(
    val bookid: Long = 0,
    val ct: Int = 0,
    val dt: Int = 0,
    val iscollect: Boolean = false,
    val islike: Boolean = false,
    val likecount: Int = 0,
    val playcount: Int = 0,
    val productid: Long = 0,
    val producttype: Int = 0,
    val publishtime: Int = 0,
    val rank: Int = 0,
    val scene: Int = 0,
    val score: Int = 0,
    val state: Int = 0,
    val uid: Long = 0,
    val ut: Int = 0
)
