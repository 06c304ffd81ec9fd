/*
 * Describes a hot search keyword, which can carry an image and that image's dimensions.
 */
package com.obvalia.daltenix.search.model

import androidx.annotation.Keep

@Keep
data class HotKeyword(
    var img: String?,
    var img_h: Int,
    var img_w: Int,
    var title: String?,
    var type: Int
){
    /**
     * Builds a keyword from a title alone, with an empty image, zero dimensions and type 0.
     */
    constructor(title: String):this("",0,0,title,0)
}
