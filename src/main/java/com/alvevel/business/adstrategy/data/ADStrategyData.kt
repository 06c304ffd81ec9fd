/*
 * Holds one ad strategy: how many times to serve and the interval between serves.
 */
package com.alvevel.business.adstrategy.data

import androidx.annotation.Keep

@Keep
data class ADStrategyData (
    // 投放次数
    val times: Int,
    // 广告投放间隔
    val interval: Long
)
