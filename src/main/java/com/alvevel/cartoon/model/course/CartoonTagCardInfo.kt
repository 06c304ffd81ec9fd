/*
 * Card data holding a nullable list of tag items, each carrying its own route.
 */
package com.alvevel.cartoon.model.course

import androidx.annotation.Keep
import com.alvevel.cartoon.model.CartoonCardInfoBase

@Keep
data class CartoonTagCardInfo (
    var items : List<TagItem>?
) : CartoonCardInfoBase()
