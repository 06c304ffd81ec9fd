/*
 * A name paired with a list of DalteNixNew entries; both are read-only.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep
import com.obvalia.daltenix.china.base.model.DalteNixNew

@Keep
data class PbChinaHomeLike(
    val booklist: List<DalteNixNew>,
    val name: String
)
