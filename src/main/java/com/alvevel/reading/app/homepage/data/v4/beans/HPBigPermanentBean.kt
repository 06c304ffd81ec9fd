/*
 * Holds a picture URL and a route for a home page item.
 */
package com.alvevel.reading.app.homepage.data.v4.beans

import androidx.annotation.Keep
import com.alvevel.reading.app.homepage.data.HPBaseData

@Keep
data class HPBigPermanentBean (
    val picUrl: String,
    val route: String
): HPBaseData()
