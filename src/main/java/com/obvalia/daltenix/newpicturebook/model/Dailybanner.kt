/*
 * Groups the banner list, the one daily study item and the entry list, all non-null.
 */
package com.obvalia.daltenix.newpicturebook.model

import androidx.annotation.Keep

@Keep
data class Dailybanner(
    val bannerinfos: Bannerinfos,
    val dailystudy: Dailystudy,
    val entryinfos: Entryinfos
)
