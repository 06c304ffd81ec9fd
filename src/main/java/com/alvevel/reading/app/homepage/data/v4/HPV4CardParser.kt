/*
 * Turns a homepage JSON response into an HPDataV4 by passing each body item through the injected
 * converter. Items that isCardType accepts are appended to one shared HPDataCards. That block goes
 * into the list once, at the position of the first card item. Other converted items keep their own
 * order.
 */
package com.alvevel.reading.app.homepage.data.v4

import com.alvevel.reading.app.homepage.data.JsonConverter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import com.alvevel.reading.app.homepage.CardJsonHelper
import org.json.JSONObject

class HPV4CardParser(private val transfer: JsonConverter<JSONObject, HPV4BaseData?>) : HPV4ParserBase() {
    override fun convert(originData: JSONObject): HPDataV4? {
        var hpDataV4: HPDataV4? = null
        val header = CardJsonHelper.getHeader(originData)
        if (header != null) {
            val body = CardJsonHelper.getBody(originData)
            if (body != null) {
                val offset = header.optLong("offset")
                // A negative header offset rejects the whole response. A missing offset reads as 0
                // through optLong and is accepted.
                if (offset < 0) return null
                val items = body.optJSONArray("items")
                if (items != null) {
                    val hpData = ArrayList<HPV4BaseData>()
                    val cards = HPDataCards()
                    for (i in 0 until items.length()) {
                        val item = items.getJSONObject(i)
                        if (item != null) {
                            val data = transfer.convert(item)
                            if (data != null) {
                                if (isCardType(data)) {
                                    addToCards(cards, data)
                                    // The shared cards object is added only once, so later card
                                    // items just grow it in place.
                                    if (!hpData.contains(cards)) {
                                        hpData.add(cards)
                                    }
                                } else {
                                    hpData.add(data)
                                }
                            }
                        }
                    }
                    // If no item converts, the result is null, the same as when the header, body
                    // or items array is missing.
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
