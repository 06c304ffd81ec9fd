/*
 * Mirrors a nested strategy response, in which a wrapper holds its own nested Ent with a list of
 * per-id strategies, each value defaulting to zero or empty.
 */
package com.alvevel.business.adstrategy.data

import androidx.annotation.Keep

@Keep
data class ADStrategyNetData (
    val ent: Ent = Ent()
) {
    @Keep
    data class Ent(
        val strategy: List<Strategy> = emptyList()
    ) {
        @Keep
        data class Strategy(
            val id: Long = 0L,
            // 广告投放间隔
            val interval: Long = 0L,
            val times: Int = 0,
        )
    }
}
