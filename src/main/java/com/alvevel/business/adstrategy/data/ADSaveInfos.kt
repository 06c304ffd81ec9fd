/*
 * Tracks one day's ad positions, each with its next serve time and serve count; the day, time and
 * count are mutable, while position ids are fixed.
 */
package com.alvevel.business.adstrategy.data

import androidx.annotation.Keep

@Keep
class ADSaveInfos (
    //某天
    var day: String = "",
    //当天的广告投放单元
    val positions: MutableList<Position> = mutableListOf()
) {

    @Keep
    class Position (
        //下次投放的时间
        var pre_time: Long = 0L,
        //广告位ID
        val pos_id: Long = 0L,
        //广告位第几次投放
        var times: Int = 0
    ) {
        override fun toString(): String {
            return "next time: $pre_time position id: $pos_id times : $times"
        }
    }
    /**
     * The positions list prints each entry through Position.toString.
     */
    override fun toString(): String {
        return "day : $day positions : $positions"
    }
}
