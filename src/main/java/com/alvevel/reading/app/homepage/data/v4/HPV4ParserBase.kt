/*
 * Holds helpers shared by the homepage parsers that build HPDataV4 from JSON. One helper decides
 * which converted items are grouped as cards. The other appends such an item to a cards holder.
 */
package com.alvevel.reading.app.homepage.data.v4

import com.alvevel.reading.app.homepage.data.Converter
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAudioListenLevel
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCNStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCards
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataCrazyQuiz
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataENStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataHanzi
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataStudy
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataWord
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import org.json.JSONObject

abstract class HPV4ParserBase : Converter<JSONObject, HPDataV4?> {

    /**
     * Exactly seven data types count as cards. A new card type must be added here for both parsers
     * to group it.
     */
    fun isCardType(data: HPV4BaseData): Boolean {
        return data is HPDataStudy
                || data is HPDataHanzi || data is HPDataWord
                || data is HPDataCNStudy || data is HPDataENStudy
                || data is HPDataCrazyQuiz
                || data is HPDataAudioListenLevel
    }

    fun addToCards(cards: HPDataCards, data: HPV4BaseData) {
        // A null list is created before the first add. An empty list is also replaced, which loses
        // nothing.
        if (cards.hpCards.isNullOrEmpty()) {
            cards.hpCards = ArrayList<HPV4BaseData>()
        }
        cards.hpCards?.add(data)
    }
}
