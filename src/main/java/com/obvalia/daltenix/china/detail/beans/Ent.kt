/*
 * Groups a DalteNixNew and a ProductInfo, each defaulting to its no-argument instance.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep
import com.obvalia.daltenix.china.base.model.DalteNixNew
import com.obvalia.daltenix.china.base.model.ProductInfo

@Keep
data class Ent(
    val bookinfo: DalteNixNew = DalteNixNew(),
    val productinfo: ProductInfo = ProductInfo()
)
