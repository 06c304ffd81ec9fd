/*
 * Immutable, open home-page item keyed by bookId and extending HPBaseData; cover height and width
 * default to 1 and the four optional labels default to null.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.HPBaseData

@Keep
open class HPDalteNixBean(
        val bookId: Long,
        val title: String,
        val desc: String,
        val picUrl: String,
        val flagCover: String,
        val route: String,
        val coverH: Int = 1,
        val coverW: Int = 1,
        val tag: String? = null,
        val tagCover: String? = null,
        val level: String? = null,
        val levelCover: String? = null
) : HPBaseData()
