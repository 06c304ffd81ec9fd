/*
 * Immutable, open home-page item keyed by id and extending HPBaseData; cover height and width
 * default to 1.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.HPBaseData

@Keep
open class HPFlowAdBean(
        val id: Long,
        val title: String,
        val desc: String,
        val picUrl: String,
        val route: String,
        val coverH: Int = 1,
        val coverW: Int = 1
) : HPBaseData()
