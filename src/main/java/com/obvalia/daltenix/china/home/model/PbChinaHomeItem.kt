/*
 * Pairs an integer type with the PbChinaHomeInfo it carries.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep

@Keep
data class PbChinaHomeItem(
    val type: Int,
    val info: PbChinaHomeInfo
)
