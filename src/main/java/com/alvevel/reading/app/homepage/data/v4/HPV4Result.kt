/*
 * Pairs a homepage request type with a network error and parsed page data, each nullable and
 * replaceable.
 */
package com.alvevel.reading.app.homepage.data.v4

import com.alvevel.reading.app.homepage.data.HomePageRequestType
import app.network.NetworkErrorBean

data class HPV4Result(
    val requestType: HomePageRequestType?,
    var error: NetworkErrorBean?,
    var v4Data: HPDataV4?
)
