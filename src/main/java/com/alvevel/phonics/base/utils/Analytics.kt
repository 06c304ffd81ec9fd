package com.alvevel.phonics.base.utils

import android.view.View
import app.resources.util.requestApi
import app.resources.util.showViewToast
import app.resources.util.toJsonObject
import org.json.JSONObject

/**
 * Course pages' reports of what the user did: a POST of params to an api of the app's server,
 * with the result ignored.
 */
object Analytics {

    fun report(api: String, params: JSONObject? = null) {
        requestApi(api, json = params)
    }

    /** The report body from key-value pairs; a null value leaves its key out. */
    fun buildParams(vararg pairs: Pair<String, Any?>): JSONObject {
        return toJsonObject(*pairs)
    }

    /** Shows tip as a short toast over view; a null or empty tip shows nothing. */
    fun showTip(view: View, tip: String?) {
        view.showViewToast(tip)
    }
}
