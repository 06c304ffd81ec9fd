/*
 * Card info subtype with a nullable Item list, route and tag, so it can be assigned to
 * CartoonCard.info.
 */
package com.alvevel.cartoon.model

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class MultiImageCardInfo(
    var items: List<Item>?,
    var route: String?,
    var tag: CartoonTag?
) : CartoonCardInfoBase()
