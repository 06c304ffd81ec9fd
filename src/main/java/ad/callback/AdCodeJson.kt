/*
 * Wraps a single ad code in a JSON object as a one-element "adCodes" array, returning null if
 * building the JSON throws.
 */
package ad.callback

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AdCodeJson {

    fun buildAdCodesJson(adCode:String) : JSONObject? {
        try {
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            jsonArray.put(adCode)
            jsonObject.put("adCodes", jsonArray)
            return jsonObject
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

}
