/*
 * Home screen entry holding entry_type, icon, name, route and a nullable CartoonTag; isPlaying is
 * mutable and starts as false unless passed.
 */
package com.alvevel.cartoon.audio.model

import androidx.annotation.Keep

import com.alvevel.cartoon.base.model.CartoonTag

@Keep
data class SongHomeEntry(
    val entry_type: Int,
    val icon: String,
    val name: String,
    val tag: CartoonTag?,
    val route: String,
    var isPlaying: Boolean = false
)
