/*
 * Card model that pairs the shared card base type with one nullable ad Plan.
 */
package com.alvevel.cartoon.model.rec

import androidx.annotation.Keep
import com.alvevel.cartoon.model.CartoonCardInfoBase

@Keep
data class AdCardInfo(
    var plan: Plan?
) : CartoonCardInfoBase() {

}
