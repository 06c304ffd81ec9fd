package com.obvalia.daltenix.china.home.model

import androidx.annotation.Keep

/**
 * One book kind of the Chinese picture book home page: its id, name and icon.
 */
@Keep
data class Kind(
    val id: Long,
    val name: String,
    val icon: String
)
