/*
 * Holds one homepage ad entry and builds an AdItem from it. Only the request id and the two
 * tracker lists are carried over; title, picUrl, route and adId are not.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep

import cn.cydevex.ad.model.AdItem

import com.alvevel.reading.app.homepage.data.HPBaseData

@Keep
data class HPAdInfoBean(
    val title: String,
    val picUrl: String,
    val route: String,
    val adId: Long,
    var ad_request_id: String,
    var click_trackers: List<String>,
    var impression_trackers: List<String>
) : HPBaseData() {
    fun toAdItem(): AdItem {
        val adItem = AdItem()
        adItem.request_id = ad_request_id
        // Both tracker lists are copied into new ArrayLists, so changes to the AdItem's lists
        // never reach this bean's lists.
        adItem.click_trackers = ArrayList(click_trackers)
        adItem.impression_trackers = ArrayList(impression_trackers)
        return adItem
    }
}
