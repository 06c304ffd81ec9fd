/*
 * Describes one ad entry with its text, links, creatives, app info and tracker URL lists; every
 * field has a default, so Ent() needs no arguments.
 */
package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from renaming or removing this class and its fields.
 */
@Keep
data class Ent(
    val adStyle: Int = 0,
    val adid: Long = 0,
    val adt: Int = 0,
    val appInfo: AppInfo = AppInfo(),
    val clickUrl: String = "",
    val click_trackers: List<String> = emptyList(),
    val convert_trackers: List<String> = emptyList(),
    val creatives: List<Creative> = emptyList(),
    val desc: String = "",
    val expire: Int = 0,
    val iconUrl: String = "",
    val impression_trackers: List<String> = emptyList(),
    val title: String = ""
)
