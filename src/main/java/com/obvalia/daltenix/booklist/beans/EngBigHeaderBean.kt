/*
 * Carries a nullable introduction, title, avatar and list of EngBigTitleBean entries, plus error.
 */
package com.obvalia.daltenix.booklist.beans

import app.network.NetworkErrorBean

data class EngBigHeaderBean(
    val introduction: String? = null,
    val albumTitle: String? = null,
    val avatar: String? = null,
    val albums: List<EngBigTitleBean>? = null,
    val error: NetworkErrorBean? = null
)
