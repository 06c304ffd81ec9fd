/*
 * Holds a liked-dynamic card parsed from JSON and can write its like flag back into a JSON string.
 * parse takes name, avatar, id and like from the top level, then show type, title and cover from
 * the nested entity. injectLike copies the flag held at call time, so setLike must run first for a
 * change to appear.
 */
package app.chat.card.content

import android.text.TextUtils
import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONException
import org.json.JSONObject

class DynamicLikeCard : CardContent() {
    private var userName :String? = null
    private var avatar  :String? = null
    private var dynamicId :Long?=0
    private var showType:Int?=null
    private var title :String? = null
    private var cover :String? = null
    private var like:Boolean? = false
    fun getAvatar():String? {
        return avatar
    }

    fun getCover():String? {
        return cover
    }

    fun getDynamicId():Long? {
        return dynamicId
    }

    fun getLike():Boolean? {
        return like
    }

    fun getUserName():String? {
        return userName
    }

    fun getTitle():String? {
        return title
    }

    override fun parse(originCT: String): CardContent? {
        try {
            val jsonObject = JSONObject(originCT)
            userName = jsonObject.optString("name")?:return null
            avatar = jsonObject.optString("avatar")?:return null
            dynamicId =  jsonObject.optLong("dynamic_id")
            like =  jsonObject.optBoolean("like")
            // A missing or non-numeric dynamic_id reads as 0 and rejects the card, but name,
            // avatar and like have already been stored on this instance.
            if (dynamicId == 0L) {
                return null
            } else {
                val entObj = getEntFromResult(jsonObject)?:return null
                showType = entObj.optInt("show_type")
                val info = parseInfo(entObj)?:return null
                title = info?.optString("title")?:return null
                cover = info?.optString("cover")?:return null
                return this
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

    }

    fun setLike(like:Boolean?){
        this.like = like
    }

    fun injectLike(originString: String): String {
        if (TextUtils.isEmpty(originString)) return originString
        val originJson = JSONObject(originString)
        // With like true, {"dynamic_id":5} becomes {"dynamic_id":5,"like":true}; a null flag
        // removes the key under org.json put rules, and a malformed string throws JSONException to
        // the caller.
        originJson.put("like", like)
        return originJson.toString()
    }

}
