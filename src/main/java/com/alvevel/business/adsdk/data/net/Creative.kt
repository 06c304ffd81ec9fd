/*
 * Holds a creative's id, width, height, type codes and url, defaulting to zero or empty.
 */
package com.alvevel.business.adsdk.data.net

import androidx.annotation.Keep

@Keep
data class Creative(
    val creativeID: Long = 0,
    val height: Int = 0,
    val material_type: Int = 0,
    val style_type: Int = 0,
    val url: String = "",
    val width: Int = 0,
)
