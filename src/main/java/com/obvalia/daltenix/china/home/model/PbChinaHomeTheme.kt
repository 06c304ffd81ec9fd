/*
 * Immutable value holder for a home theme: its id, VIP flag, name, VIP route and DalteNixNew list.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep
import com.obvalia.daltenix.china.base.model.DalteNixNew

@Keep
data class PbChinaHomeTheme(
        val themeid: Long,
        val isvip: Boolean,
        val name: String,
        val viproute: String,
        val booklist: List<DalteNixNew>
)
