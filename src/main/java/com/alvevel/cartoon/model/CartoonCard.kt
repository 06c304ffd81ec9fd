/*
 * Pairs an integer card type, 0 by default, with nullable info.
 */
package com.alvevel.cartoon.model

import androidx.annotation.Keep

@Keep
data class CartoonCard(
    var type: Int = 0,
    var info: CartoonCardInfoBase? = null
)
