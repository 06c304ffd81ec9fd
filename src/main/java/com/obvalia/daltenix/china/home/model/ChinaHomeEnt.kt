/*
 * One page of home items plus paging offsets; only preOffset is mutable.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep

@Keep
data class ChinaHomeEnt(
    val items: List<PbChinaHomeItem>,
    var preOffset: Int,
    val offset: Int,
    val more: Boolean
)
