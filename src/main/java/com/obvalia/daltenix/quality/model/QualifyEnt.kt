/*
 * Pairs a BookInfo with its ProductInfo in one data class.
 */
package com.obvalia.daltenix.quality.model

import androidx.annotation.Keep

@Keep
data class QualifyEnt(
    val bookinfo: BookInfo, val productinfo: ProductInfo
)
