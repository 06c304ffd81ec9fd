/*
 * Folds card items, the left-right ad and the top banner ad into one HPDataPadPermanentAndCards
 * entry, while other converted items keep their own place in order. The entry is created before
 * the loop and filled field by field as matching items arrive. It is dropped afterwards if isValid
 * reports it as not valid.
 */
package com.alvevel.reading.app.homepage.data.v4.cards

import com.alvevel.reading.app.homepage.CardJsonHelper
import com.alvevel.reading.app.homepage.data.JsonConverter
import com.alvevel.reading.app.homepage.data.v4.HPDataV4
import com.alvevel.reading.app.homepage.data.v4.HPV4ParserBase
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopBanner
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopLR
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataPadPermanentAndCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import org.json.JSONObject

//打包成一张卡和广告位
class MixedCardsParser(private val transfer: JsonConverter<JSONObject, HPV4BaseData?>) : HPV4ParserBase() {
    // The big slot holds the left-right ad, as in HPV4PadParser; SeniorAdHolder shows it.
    private fun isBigPermanent(data: HPV4BaseData): Boolean {
        return data is HPDataAdTopLR
    }

    private fun isAdBanner(data: HPV4BaseData): Boolean {
        return data is HPDataAdTopBanner
    }

    /**
     * Example: [banner B, card C1, other T, card C2] yields [pad(banner B, cards C1 and C2), T],
     * with the pad entry at the position of the first matching item.
     */
    override fun convert(originData: JSONObject): HPDataV4? {
        CardJsonHelper.getCardData(originData)?.optJSONArray("items")?.let {
            val dataList = mutableListOf<HPV4BaseData>()
            val padDataItem = HPDataPadPermanentAndCards()
            val padCards = HPDataCards()
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i) ?: continue
                val hpData = transfer.convert(item) ?: continue
                if (isCardType(hpData) || isBigPermanent(hpData) || isAdBanner(hpData)) {
                    if (isCardType(hpData)) {
                        addToCards(padCards, hpData)
                        padDataItem.cards = padCards
                    } else if (isBigPermanent(hpData)) {
                        // A later left-right ad replaces an earlier one, and the same holds for
                        // the banner below, so only the last of each kind is kept.
                        padDataItem.bigPermanent = hpData as HPDataAdTopLR
                    } else if (isAdBanner(hpData)) {
                        padDataItem.adBanner = hpData as HPDataAdTopBanner
                    }
                    //只能放入一个，所以判断下
                    if (!dataList.contains(padDataItem)) {
                        dataList.add(padDataItem)
                    }
                } else {
                    dataList.add(hpData)
                }
            }
            //如果padDataItem中没有任何有效数据即不是自己的类型，则清理掉
            if (!padDataItem.isValid() && dataList.contains(padDataItem)) {
                dataList.remove(padDataItem)
            }

            if (dataList.isEmpty()) {
                return null
            }
            return HPDataV4(dataList, 0L)
        }
        return null
    }
}
