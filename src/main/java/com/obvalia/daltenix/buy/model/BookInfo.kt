/*
 * Carries one book entry's id, text fields, numeric state and route, kept intact by @Keep.
 */
package com.obvalia.daltenix.buy.model

import androidx.annotation.Keep

@Keep
data class BookInfo(
    var id: Long,
    var title: String?,
    var desc: String?,
    var cover: String?,
    var difficultyname: String?,
    var difficultypic: String?,
    var state: Int,
    var route:String?
)
