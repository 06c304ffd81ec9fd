/*
 * parseInfo parses the "info" string again and returns null when it is absent; getEntFromResult
 * reads result.ent, which is null if either level is missing.
 */
package com.alvevel.business.share

import org.json.JSONObject

fun parseInfo(ent: JSONObject): JSONObject? {
    return JSONObject(ent.optString("info", null) ?: return null)
}

fun getEntFromResult(outJ: JSONObject): JSONObject? {
    return outJ.optJSONObject("result")?.optJSONObject("ent")
}
