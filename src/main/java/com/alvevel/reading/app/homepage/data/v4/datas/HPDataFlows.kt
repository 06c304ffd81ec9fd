/*
 * Holds the feed's entry list, which addAllData creates when null or empty and then appends to.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

/**
 * 信息流列表
 */
@Keep
data class HPDataFlows(
    var hpFlows: MutableList<HPV4BaseData>? = null,
) :
    HPV4BaseData() {

    /**
     * 填充数据
     */
    fun addAllData(flows: MutableList<HPV4BaseData>) {
        if (hpFlows.isNullOrEmpty()) {
            hpFlows = ArrayList()
        }
        hpFlows?.addAll(flows)
    }
}
