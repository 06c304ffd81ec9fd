/*
 * Ties a product id to its product type and book type.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class ChineseBookProductBean(
    val productId: Long,
    val productType: Int,
    val bookType: Int
)
