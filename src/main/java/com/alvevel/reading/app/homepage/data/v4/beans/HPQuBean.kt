/*
 * Immutable homepage item extending HPBaseData, with an id, cover images, tag, title and route.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.HPBaseData

/**
 * coverH and coverW default to 1 when not given.
 */
@Keep
data class HPQuBean(
    val quId: Long,
    val cover: String,
    val route: String,
    val tag: String,
    val tagCover: String,
    val flagCover: String,
    val title: String,
    val coverH: Int = 1,
    val coverW: Int = 1
) : HPBaseData()
