/*
 * Builds an EntityMsg from the "ent" object of a JSON payload. parse returns null only when that
 * object is absent. Missing fields take the org.json defaults: 0 for numbers and an empty string
 * for text.
 */
package app.msg.old2new

import org.json.JSONObject

class EntityMsg(
    val type: Int,
    val dialogId: Long,
    val name: String?,
    val sign: String?,
    val btContent: String?
) {
    companion object factory {
        fun parse(jsonObject: JSONObject): EntityMsg? {
            jsonObject.optJSONObject("ent")?.run {
                val type = optInt("type")
                val dialogId = optLong("dialog_id")
                val name = optString("name")
                val sign = optString("sign")
                val btContent = optString("bt_content")
                return EntityMsg(
                    type,
                    dialogId,
                    name,
                    sign,
                    btContent
                )
            }
            return null
        }
    }
}
