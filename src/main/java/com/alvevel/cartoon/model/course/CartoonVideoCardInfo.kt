/*
 * Video card data joining media, tags, the posting user and a route; is_follow is kept here apart
 * from user.isFollow and defaults to false.
 */
package com.alvevel.cartoon.model.course

import androidx.annotation.Keep
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.alvevel.cartoon.base.model.CartoonTag
import com.alvevel.cartoon.model.CartoonCardInfoBase

@Keep
data class CartoonVideoCardInfo (
    var is_follow: Boolean = false,
    var multimedia: CartoonMultimedia?,
    var tags: List<CartoonTag>?,
    var user: CartoonUser?,
    var route: String?
) : CartoonCardInfoBase()
