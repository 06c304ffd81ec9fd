/*
 * Pairs a list of DalteNixNew items with a separate list of Long book ids.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep
import com.obvalia.daltenix.china.base.model.DalteNixNew

@Keep
data class PbChinaRecommendEnt(
    val items: List<DalteNixNew>,
    val bookids: List<Long>
)
