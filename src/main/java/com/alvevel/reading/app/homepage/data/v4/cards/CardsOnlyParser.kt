/*
 * Groups card items from a payload's items array into one shared HPDataCards entry and passes
 * every other converted item through in order, producing an HPDataV4 or null. Each JSON item goes
 * through the injected transfer converter first. Then isCardType and addToCards from
 * HPV4ParserBase decide on and perform the grouping.
 */
package com.alvevel.reading.app.homepage.data.v4.cards

import com.alvevel.reading.app.homepage.CardJsonHelper
import com.alvevel.reading.app.homepage.data.JsonConverter
import com.alvevel.reading.app.homepage.data.v4.HPDataV4
import com.alvevel.reading.app.homepage.data.v4.HPV4ParserBase
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import org.json.JSONObject

class CardsOnlyParser(private val transfer: JsonConverter<JSONObject, HPV4BaseData?>) : HPV4ParserBase() {


    override fun convert(originData: JSONObject): HPDataV4? {
        // A missing card data object or items array returns null, and items the converter rejects
        // are skipped. Example: [card A, other X, card B] yields [cards(A, B), X], with the cards
        // entry at the position of the first card.
        CardJsonHelper.getCardData(originData)?.optJSONArray("items")?.let { it ->
            val dataList = mutableListOf<HPV4BaseData>()
            val cards = HPDataCards()
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i) ?: continue
                val hpData = transfer.convert(item) ?: continue
                if (isCardType(hpData)) {
                    addToCards(cards, hpData)

                    //只能放入一个，所以判断下
                    if (!dataList.contains(cards)) {
                        dataList.add(cards)
                    }
                } else {
                    dataList.add(hpData)
                }
            }
            if (dataList.isEmpty()) {
                return null
            }
            return HPDataV4(dataList, 0L)
        }
        return null
    }
}
