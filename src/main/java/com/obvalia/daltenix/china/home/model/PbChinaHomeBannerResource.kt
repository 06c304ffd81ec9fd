/*
 * Holds one banner resource: numeric ids and status, a URL, width and height, device and screen
 * strings, and text attributes.
 */
package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep

@Keep
data class PbChinaHomeBannerResource(
    val id: Long,
    val ct: Int,
    val ut: Int,
    val status: Int,
    val url: String,
    val groupid: Int,
    val types: String,

    val height: Int,
    val width: Int,

    val device: String,
    val screen: String,

    val attr_name: String,
    val text: String,

    val attr_tag: String
)
