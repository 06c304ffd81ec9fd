/*
 * Album book entry whose numbered fields pass unchanged into the HPDalteNixBean constructor. The
 * level and levelCover fields default to null when they are absent.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep

@Keep
data class HPAlbumBookBean(
    val bookId1: Long,
    val title1: String,
    val desc1: String,
    val picUrl1: String,
    val flagCover1: String,
    val route1: String,
    val level1: String? = null,
    val levelCover1: String? = null
) : HPDalteNixBean(
    bookId = bookId1,
    title = title1,
    desc = desc1,
    picUrl = picUrl1,
    flagCover = flagCover1,
    route = route1,
    level = level1,
    levelCover = levelCover1
)
