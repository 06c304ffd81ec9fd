/*
 * Flattens an ad response into URL ad entries and passes them to setAdData. Each creative becomes
 * one entry when its style_type matches the global, landscape or portrait orientation value. Every
 * entry from the same ent shares that ent's clickUrl and adid.
 */
package ad.data2

import ad.sdk.AdType
import ad.sdk.Orientation
import ad.data.AdDataList
import ad.data.AdUrlData
import com.alvevel.business.adsdk.data.net.ADNetData

/**
 *  广告数据，包含url的 数据结构转换
 *
 */
class UrlAdStrategy : AdHolder() {

    override fun getAdType(): AdType = AdType.AD_TYPE_URL

    /**
     *  url 广告的数据 是一个链接。不过,图片广告也是一个链接，全局，左右，上下的广告
     */
    override fun onDataReceived(data: ADNetData) {
        // Entries keep response order: ent by ent, then creative by creative.
        val list: MutableList<AdUrlData> = ArrayList()
        for (entData in data.ent) {
            val id: Long = entData.adid
            val clickUrl = entData.clickUrl
            for (creative in entData.creatives) {
                // A creative whose style_type matches none of the three orientation values is
                // skipped, so an ent may add zero entries.
                if (creative.style_type == Orientation.GLOBAL.toValue()) {
                    list.add(AdUrlData(clickUrl, id, creative.url, Orientation.GLOBAL))
                } else if (creative.style_type == Orientation.LANDSCAPE.toValue()) {
                    list.add(AdUrlData(clickUrl, id, creative.url, Orientation.LANDSCAPE))
                } else if (creative.style_type == Orientation.PORTRAIT.toValue()) {
                    list.add(AdUrlData(clickUrl, id, creative.url, Orientation.PORTRAIT))
                }
            }
        }
        // When no creative matched, setAdData is not called at all.
        if (list.isNotEmpty()) {
            setAdData(AdDataList(list))
        }
    }
}
