/*
 * Parses a homepage JSON response for the pad layout into an HPDataV4, using the same header,
 * body, offset and items checks as HPV4CardParser. Card items, HPDataAdTopLR items and
 * HPDataAdTopBanner items are all collected into one HPDataPadPermanentAndCards block. That block
 * sits in the list at the position of the first such item. Other converted items keep their own
 * order. After the loop, the block is dropped if isValid rejects it.
 */
package com.alvevel.reading.app.homepage.data.v4

import com.alvevel.reading.app.homepage.data.JsonConverter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopBanner
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopLR
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataPadPermanentAndCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import com.alvevel.reading.app.homepage.CardJsonHelper
import org.json.JSONObject

class HPV4PadParser(private val transfer: JsonConverter<JSONObject, HPV4BaseData?>) : HPV4ParserBase() {

    private fun isAdTopLR(data: HPV4BaseData): Boolean = data is HPDataAdTopLR
    private fun isAdTopBanner(data: HPV4BaseData): Boolean = data is HPDataAdTopBanner

    override fun convert(originData: JSONObject): HPDataV4? {
        var hpDataV4: HPDataV4? = null
        val header = CardJsonHelper.getHeader(originData)
        if (header != null) {
            val body = CardJsonHelper.getBody(originData)
            if (body != null) {
                val offset = header.optLong("offset")
                if (offset < 0) return null
                val items = body.optJSONArray("items")
                if (items != null) {
                    val hpData = ArrayList<HPV4BaseData>()
                    val permanentAndCards = HPDataPadPermanentAndCards()
                    val cards = HPDataCards()
                    for (i in 0 until items.length()) {
                        val item = items.getJSONObject(i)
                        if (item != null) {
                            val data = transfer.convert(item)
                            if (data != null) {
                                // Card items and top ads are gathered into a single permanent-and-cards block
                                if (isCardType(data) || isAdTopLR(data) || isAdTopBanner(data)) {
                                    if (isCardType(data)) {
                                        addToCards(cards, data)
                                        // Assigning the same cards object again on each card item
                                        // changes nothing. The block always points to the single
                                        // HPDataCards that addToCards grows.
                                        permanentAndCards.cards = cards
                                    } else if (isAdTopLR(data)) {
                                        // A later top LR ad overwrites an earlier one, so only the
                                        // last one in items is kept. The same holds for the banner
                                        // below.
                                        permanentAndCards.bigPermanent = data as HPDataAdTopLR
                                    } else if (isAdTopBanner(data)) {
                                        permanentAndCards.adBanner = data as HPDataAdTopBanner
                                    }
                                    if (!hpData.contains(permanentAndCards)) {
                                        hpData.add(permanentAndCards)
                                    }
                                } else {
                                    hpData.add(data)
                                }
                            }
                        }
                    }
                    // The block may have been added for items that still leave it invalid under
                    // isValid's rule, so it is removed before the empty check.
                    if (!permanentAndCards.isValid() && hpData.contains(permanentAndCards)) {
                        hpData.remove(permanentAndCards)
                    }
                    // This check runs after the removal, so a response whose only content is an
                    // invalid block yields null.
                    if (hpData.isEmpty()) {
                        return null
                    }
                    hpDataV4 = HPDataV4(hpData, offset)
                }
            }
        }
        return hpDataV4
    }
}
