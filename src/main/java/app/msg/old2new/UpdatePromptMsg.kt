/*
 * Payload for every NotifyType except TYPE_NOTIFY_OWNER, read by create from the content's "info"
 * object. canUpdate and buttonText are the only mutable fields, and they change only through
 * setCanUpdateAndButtonText.
 */
package app.msg.old2new

class UpdatePromptMsg(
    val old2NewType:NotifyType,
    val atInfo: String?,
    val msgInfo: String,
    buttonText:String?,
    val route: String?,
    canUpdate: Boolean
) :
    NotifyBase() {
    var buttonText: String? = buttonText
        private set

    //是否可更新
    var canUpdate: Boolean = canUpdate
        private set

    companion object UpdatePromptFactory {
        fun create(old2NewType: NotifyType,content: String): NotifyBase? {
            val info = getInfoObject(content)
            info?.run {
                val atInfo = optString("at_info")
                val buttonText = optString("button_text")
                // A missing can_update reads as false.
                val canUpdate = optBoolean("can_update")
                val route = optString("route")
                val msgInfo = optString("msg_info") ?: return null
                return UpdatePromptMsg(old2NewType,atInfo, msgInfo, buttonText, route, canUpdate)
            }
            return null
        }
    }

    /**
     * 向json的info中额外注入can_update和button_text
     */
    fun injectButtonInfo(content: String,canUpdate: Boolean, buttonText: String): String {
        // Returns new JSON text with button_text and can_update added to "info". For example,
        // {"info":{"msg_info":"x"}} with true and "Go" gives an info holding msg_info "x",
        // button_text "Go" and can_update true. Content that is not JSON or lacks "info" comes
        // back unchanged, and this object's fields stay as they are.
        var result =content
        val json = parseJson(result)
        json?.run {
            optJSONObject("info")?.run value@{
                put("button_text", buttonText)
                put("can_update", canUpdate)
                json.put("info", this@value)
                return json.toString()
            }
        }
        return result
    }

    fun setCanUpdateAndButtonText(canUpdate:Boolean,buttonText:String?){
        this.canUpdate = canUpdate
        this.buttonText = buttonText
    }
}
