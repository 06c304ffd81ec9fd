/*
 * Holds one ad slot entry with its cover image, route, timestamps and course identifiers; toImage
 * turns it into an AdvertItem.
 */
package com.alvevel.phonics.course.gsonparsemodel

import app.advert.AdvertItem

//双音素广告位数据
class ProductItem {
    var cover: String? = null            //广告图url
    var route: String? = null            //路由
    var ct: Number? = null  //创建时间
    var id: Long? = null            //id
    var ut: Number? = null  //更新时间
    var groupconfid: Long? = null               //所在分组id
    var courseid: Long? = null               //双音素ID
    var buystat: Int? = null       //购买状态
    var courseindex: Int? = null      //课程索引
    var coursestatus: Int? = null//课程状态

    /**
     * Always returns a new AdvertItem; state is copied only when buystat is non-null, otherwise it
     * keeps the AdvertItem's own initial value.
     */
    fun toImage(): AdvertItem? {
        val image = AdvertItem()
        if (buystat != null) {
            image.state = buystat!!
        }
        image.imageUrl = cover
        image.route = route
        return image
    }
}
