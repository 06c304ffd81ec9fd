/*
 * Immutable homepage social item extending HPBaseData with id, cover, title, route, profile and
 * name; the cover size defaults to 1 by 1.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep

import com.alvevel.reading.app.homepage.data.HPBaseData

@Keep
data class HPSocialBean(
    val socialId: Long,
    val cover: String,
    val title: String,
    val route: String,
    val profile: String,
    val name: String,
    val coverH: Int = 1,
    val coverW: Int = 1
) : HPBaseData()
