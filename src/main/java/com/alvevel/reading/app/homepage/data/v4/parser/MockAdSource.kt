/*
 * Builds sample top banner and left-right ad data from fixed JSON strings, and holds the entry
 * parsing shared by the small permanent, banner and left-right conversions. The sample JSON goes
 * through the same toBanner or toLr path as any other payload, so createBanner and createLr run
 * parseEntries end to end. Each to method differs only in the wrapper type it builds around the
 * parsed HPAdInfoBean list.
 */
package com.alvevel.reading.app.homepage.data.v4.parser

import com.alvevel.reading.app.homepage.CardJsonHelper
import com.alvevel.reading.app.homepage.data.v4.beans.HPAdInfoBean
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopBanner
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataAdTopLR
import com.alvevel.reading.app.homepage.data.v4.datas.HPDataSmallPermanent
import com.alvevel.reading.app.homepage.data.v4.datas.HPV4BaseData
import org.json.JSONObject

object MockAdSource {
    /**
     * Each call parses the literal again and returns a new JSONObject, so callers may modify the
     * result.
     */
    fun bannerJson(): JSONObject {
        return JSONObject(
            """{
                    "type": -100,
                    "info": {
                        "entry": [
                            {
                                "cover": "https://cdn.example/0/img/31/15/3edad72f5642205dd598ce6a4512",
                                "title": "少儿",
                                "route": "/web?ignore_decode=1&url=https%3A%2F%2Fweb.example%2Fpages%2Fview%2F459250%3Fchannel%3D112598%26disable_back_icon%3D1%26hide_close_button%3D1%26status_bar_style%3D1",
                                "id": 150091
                            }
                        ]
                    }
                }""".trimIndent()
        )
    }

    /**
     * The cast expects a banner, which is the only type toBanner constructs.
     */
    fun createBanner(): HPDataAdTopBanner = toBanner(bannerJson()) as HPDataAdTopBanner

    /**
     * Sample payload with two entries, so the resulting left-right ad holds two HPAdInfoBean items
     * in array order.
     */
    fun lrJson(): JSONObject {
        return JSONObject(
            """{
                    "type": -99,
                    "info": {
                        "entry": [
                            {
                                "cover": "https://cdn.example/0/img/0c/ef/e366b7cb89a6bc02c2311ac848e8",
                                "title": "中文",
                                "route": "/daltenix/difficulty/list?adplanid=30772&language_type=0",
                                "id": 240094
                            },
                            {
                                "cover": "https://cdn.example/0/img/27/41/7fd16de007a8be90064946bb3aa5",
                                "title": "中文",
                                "route": "/daltenix/difficulty/list?adplanid=120010&language_type=1",
                                "id": 210098
                            }
                        ]
                    }
                }""".trimIndent()
        )
    }

    fun createLr(): HPDataAdTopLR = toLr(lrJson()) as HPDataAdTopLR

    // 解析广告数据中的 entry 列表
    fun parseEntries(originData: JSONObject): List<HPAdInfoBean>? {
        // Returns null when the ad data or its entry array is missing, when the array is empty, or
        // when no entry yields an item. Otherwise it returns one HPAdInfoBean per object entry, in
        // array order.
        CardJsonHelper.getCardDataAD(originData)?.optJSONArray("entry")?.also {
            if (it.length() < 1) {
                return null
            }
            val adItems = arrayListOf<HPAdInfoBean>()
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i)
                if (item != null) {
                    // Absent tracker arrays give empty lists rather than null. Each element is
                    // read with optString, so non-string values are stored as their string form.
                    val clickTrackers = arrayListOf<String>()
                    item.optJSONArray("click_trackers")?.also { arr ->
                        for (j in 0 until arr.length()) {
                            clickTrackers.add(arr.optString(j))
                        }
                    }
                    val trackers = arrayListOf<String>()
                    item.optJSONArray("impression_trackers")?.also { arrt ->
                        for (j in 0 until arrt.length()) {
                            trackers.add(arrt.optString(j))
                        }
                    }
                    // A missing title, cover or route becomes the optString default, a missing id
                    // becomes 0, and a missing request_id gets the explicit default given here.
                    val adInfo = HPAdInfoBean(
                        title = item.optString("title"),
                        picUrl = item.optString("cover"),
                        route = item.optString("route"),
                        adId = item.optLong("id"),
                        ad_request_id = item.optString("request_id", ""),
                        click_trackers = clickTrackers,
                        impression_trackers = trackers
                    )
                    adItems.add(adInfo)
                }
            }
            if (adItems.isEmpty()) {
                return null
            }
            return adItems
        }
        return null
    }

    /**
     * Returns null when parseEntries finds no usable entry; the same guard opens toBanner and
     * toLr.
     */
    fun toSmallPermanent(originData: JSONObject): HPV4BaseData? {
        val adItems = parseEntries(originData)
        if (adItems.isNullOrEmpty()) {
            return null
        }
        return HPDataSmallPermanent(adItems)
    }


    fun toBanner(originData: JSONObject): HPV4BaseData? {
        val adItems = parseEntries(originData)
        if (adItems.isNullOrEmpty()) {
            return null
        }
        return HPDataAdTopBanner(adItems)
    }

    fun toLr(originData: JSONObject): HPV4BaseData? {
        val adItems = parseEntries(originData)
        if (adItems.isNullOrEmpty()) {
            return null
        }
        return HPDataAdTopLR(adItems)
    }
}
