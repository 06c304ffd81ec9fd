package com.alvevel.cartoon.model

import androidx.annotation.Keep

/**
 * The common base of the feed card infos (CartoonCard.info). The feed parser picks the subclass
 * by the card's "type" key; the same type is kept here so a binder can tell the feed kind.
 */
@Keep
open class CartoonCardInfoBase {
    var type: Int = 0
}
