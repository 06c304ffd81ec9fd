/*
 * Holds a popup ad's id, picture URL and route.
 */
package com.alvevel.reading.app.ad.popup

data class PopupAdData(val adId: Long, val pic: String, val route: String) {
    override fun toString(): String = "HPCommonDiaData(adId=$adId, pic=$pic, route=$route)"
}
