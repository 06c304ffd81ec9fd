/*
 * Adapts a nullable image URL and route to BannerItem, and also carries a mutable bannerId.
 */
package cn.obvalia.talk.ui.moments.model.feed

import com.alvevel.business.widget.banner.BannerItem

class BannerItemData(
    url: String?, route: String?,
) : BannerItem {
    private val imgUrl = url
    private val routePath = route
    var bannerId: Long = 0 // 广告位id

    /**
     * A null url becomes an empty string, since the override must return a non-null String.
     */
    override fun getImageUrl(): String {
        return imgUrl ?: ""
    }

    override fun getRoute(): String {
        return routePath ?: ""
    }
}
