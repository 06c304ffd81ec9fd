/*
 * Wraps the banner list that a daily banner carries in its bannerinfos field.
 */
package com.obvalia.daltenix.newpicturebook.model

import androidx.annotation.Keep

@Keep
data class Bannerinfos(
    val list: List<BannerModel.BannerInfo>
)
