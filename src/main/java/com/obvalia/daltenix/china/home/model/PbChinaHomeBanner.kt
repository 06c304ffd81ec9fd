/*
 * Describes one banner plan: its resources, two jump targets, a name and an integer priority.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep

@Keep
data class PbChinaHomeBanner(
    val plan_id: Long,
    val resources: List<PbChinaHomeBannerResource>,
    val jumpto: String,
    val plan_name: String,
    val appjumpto: String,
    val priority: Int
)
