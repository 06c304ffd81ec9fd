package com.alvevel.reading.app.homepage

import org.json.JSONObject

/**
 * Reads the parts of the home page (v4) response and of its cards. A response has an "ext"
 * (paging, e.g. "offset") and an "ent" (the "items" array), as the home page view model's ad
 * filter and the year home page read the same answer. Each card item carries its "title",
 * "subtitle" and "route" at the top level and its content in "info", as the feed blocks of the
 * year home page and the ad cards of MockAdSource do. Missing objects read as null; missing
 * strings read as empty.
 */
object CardJsonHelper {

    @JvmStatic
    fun getHeader(json: JSONObject): JSONObject? = json.optJSONObject("ext")

    @JvmStatic
    fun getBody(json: JSONObject): JSONObject? = json.optJSONObject("ent")

    /**
     * The card's content object.
     */
    @JvmStatic
    fun getData(json: JSONObject): JSONObject? = json.optJSONObject("info")

    /**
     * Same as getData.
     */
    @JvmStatic
    fun getCardData(json: JSONObject): JSONObject? = getData(json)

    /**
     * The content of an ad card, which holds its "entry" array; the same object as getData.
     */
    @JvmStatic
    fun getCardDataAD(json: JSONObject): JSONObject? = getData(json)

    @JvmStatic
    fun getTitle(json: JSONObject): String? = json.optString("title")

    @JvmStatic
    fun getSubtitle(json: JSONObject): String? = json.optString("subtitle")

    @JvmStatic
    fun getRoute(json: JSONObject): String? = json.optString("route")
}
