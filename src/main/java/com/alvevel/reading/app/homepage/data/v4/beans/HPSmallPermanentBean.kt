/*
 * Small-image permanent-slot homepage entry extending HPBaseData; it combines display fields with
 * ad tracking data that toAdItem turns into an AdItem.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep

import cn.cydevex.ad.model.AdItem

import com.alvevel.reading.app.homepage.data.HPBaseData

import java.util.ArrayList

/**
 * 小图永久位每条数据bean
 */
@Keep
data class HPSmallPermanentBean(
    /**
     * 标题
     */
    val title: String,
    /**
     * 图片
     */
    val picUrl: String,
    /**
     * 跳转路由
     */
    val route: String,
    /**
     * 广告ID
     */
    val adId: Long,
    /**
     * 广告请求ID
     */
    var ad_request_id: String,
    /**
     * 广告点击点
     */
    var click_trackers: MutableList<String>,
    /**
     * 广告展示点
     */
    var impression_trackers: MutableList<String>
) : HPBaseData() {
    /**
     * Only the request id and the trackers are carried over; title, picUrl, route and adId stay
     * behind.
     */
    fun toAdItem(): AdItem {
        val item = AdItem()
        item.request_id = ad_request_id
        // The copies keep later edits to this bean's tracker lists from reaching the AdItem.
        item.click_trackers = ArrayList<String>(click_trackers)
        item.impression_trackers = ArrayList<String>(impression_trackers)
        return item
    }
}
