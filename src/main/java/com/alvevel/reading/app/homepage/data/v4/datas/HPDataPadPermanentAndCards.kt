/*
 * Groups the tablet home page's large slot, middle banner and cards; it counts as valid whenever
 * cards is set, even without either ad slot.
 */
package com.alvevel.reading.app.homepage.data.v4.datas

import androidx.annotation.Keep

/**
 * 首页平板-大素材和卡片
 */
@Keep
data class HPDataPadPermanentAndCards(
    var bigPermanent: HPDataAdTopLR? = null,// 大素材位
    var adBanner: HPDataAdTopBanner? = null,// 中素材位
    var cards: HPDataCards? = null, // 卡片
) :
    HPV4BaseData() {

    fun isValid(): Boolean {
        return cards != null
    }
}
