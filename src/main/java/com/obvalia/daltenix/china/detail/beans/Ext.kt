/*
 * Holds one detail item's extra data: true/false flags, route and text strings, nested difficulty,
 * explain, level and lock info, classify entries and users. Every property has a default, so a
 * partly filled instance still has empty strings, empty lists, false flags or default-built nested
 * objects instead of nulls.
 */
package com.obvalia.daltenix.china.detail.beans

import androidx.annotation.Keep
import com.obvalia.daltenix.china.base.model.ClassifyInfo

@Keep
data class Ext(
    val breakthroughroute: String = "",
    val classifyinfo: List<ClassifyInfo> = listOf(),
    val difficultyinfo: Difficultyinfo = Difficultyinfo(),
    val explaininfo: Explaininfo = Explaininfo(),
    val explainunlockroute: String = "",
    val isbreakthrough: Boolean = false,
    val iscourseware: Boolean = false,
    val isfinishbreakthrough: Boolean = false,
    val ishelp: Boolean = false,
    val isopenbox: Boolean = false,
    val ispublish: Boolean = false,
    val isread: Boolean = false,
    val isreadexplain: Boolean = false,
    val isshowguide: Boolean = false,
    val isshowsharebook: Boolean = false,
    val levelinfo: Levelinfo = Levelinfo(),
    val lockinfo: Lockinfo = Lockinfo(),
    val payvipicon: String = "",
    val payviproute: String = "",
    val payviptext: String = "",
    val payviptips: String = "",
    val pkgwindow1: String = "",
    val pkgwindow2: String = "",
    val readrouter: String = "",
    val sharecontent: String = "",
    val sharerewardtext: String = "",
    val upgradeviproute: String = "",
    val users: List<User> = listOf()
)
