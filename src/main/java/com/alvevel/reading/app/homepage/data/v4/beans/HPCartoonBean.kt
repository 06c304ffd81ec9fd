package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.HPBaseData

/**
 * One cartoon of a cartoon card, in the order the parsers read it: id, cover, title, route, lock,
 * tag, tag cover, views, flag cover, cover height, cover width. Cover size defaults to 1 by 1.
 */
@Keep
data class HPCartoonBean(
    val cartoonId: Long,
    val cover: String,
    val title: String,
    val route: String,
    val lock: Boolean,
    val tagName: String,
    val tagCover: String,
    val views: String,
    val flagCover: String,
    val coverH: Int = 1,
    val coverW: Int = 1
) : HPBaseData()
