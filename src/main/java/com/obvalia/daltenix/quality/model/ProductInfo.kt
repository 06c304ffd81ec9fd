package com.obvalia.daltenix.quality.model

import androidx.annotation.Keep

/**
 * Kept from shrinking and renaming so reflection sees these field names; iscollect is the only
 * mutable field.
 */
@Keep
data class ProductInfo(
    val productid: Long, //作品ID
    val bookid: Long, //书籍ID
    val uid: Long,//制作人ID
    val state: Int,
    val ct: Int,
    val ut: Int,
    val playcount: Int,  //播放次数
    val likecount: Int,  //点赞次数
    val islike: Boolean,//当前用户是否点赞
    val publishtime: Int,//发布时间
    val producttype: Int, //作品类型
    val score: Int, //评分
    val rank: Int,
    var iscollect: Boolean, //当前用户是否收藏该作品
    val dt: Int,
    val scene: Int //使用场景
)
