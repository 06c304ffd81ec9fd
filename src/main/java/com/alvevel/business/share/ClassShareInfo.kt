/*
 * Holds one share-info result: either the JSON info or a network error, and each defaults to null.
 */
package com.alvevel.business.share

import app.network.NetworkErrorBean
import org.json.JSONObject

data class ClassShareInfo(private val info: JSONObject? = null,
                          private val errorBean: NetworkErrorBean? = null) : ShareInfo {
    fun getInfo() = info

    override fun getInfoObject(): JSONObject? = info

    fun getError() = errorBean
}
