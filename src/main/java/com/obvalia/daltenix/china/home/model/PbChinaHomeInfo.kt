/*
 * Groups one home item's contents: kinds, themes, one PbChinaHomeLike and a list of banner plans.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep

@Keep
data class PbChinaHomeInfo(
    val kinds: List<Kind>,
    val themes: List<PbChinaHomeTheme>,
    val userlike: PbChinaHomeLike,
    val banner: List<PbChinaHomeBanner>,
)
