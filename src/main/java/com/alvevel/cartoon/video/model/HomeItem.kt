/*
 * Pairs an integer type with a HomeInfo; HomeEnt holds a list of these.
 */
package com.alvevel.cartoon.video.model

import androidx.annotation.Keep

@Keep
data class HomeItem(
    val type: Int,
    val info: HomeInfo
)
