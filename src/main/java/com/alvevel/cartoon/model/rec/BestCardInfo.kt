/*
 * Card model for a single entry, holding nullable media, route and tag, all mutable.
 */
package com.alvevel.cartoon.model.rec

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag
import com.alvevel.cartoon.model.CartoonCardInfoBase

/**
 * Keep stops R8/ProGuard shrinking from renaming or removing this class.
 */
@Keep
data class BestCardInfo(
    var multimedia: CartoonMultimedia? = null,
    var route: String?,
    var tag: CartoonTag?
) : CartoonCardInfoBase() {

}
