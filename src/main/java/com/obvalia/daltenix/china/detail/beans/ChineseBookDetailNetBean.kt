/*
 * Pairs Ent and Ext records, each defaulting to a freshly built instance.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep

@Keep
data class ChineseBookDetailNetBean(
    val ent: Ent = Ent(),
    val ext: Ext = Ext()
)
