/*
 * Holds four values defaulting to empty or zero; @Keep protects it from shrinking.
 */
package com.obvalia.daltenix.booklist.beans.net

import androidx.annotation.Keep

@Keep
data class EngNetCommonInfo(
    val color: String = "",
    val difficulty: Int = 0,
    val name: String = "",
    val bgimg: String = "",
)
