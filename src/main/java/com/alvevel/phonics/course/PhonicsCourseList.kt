/*
 * Requests a tab's course blocks by type, phonics by default, and parses each block into a
 * ParsedCourseItem. The success result is rewritten first so that its blocks sit under items. Each
 * block is then parsed into a CourseBlock, and its course cards get their nested object parsed
 * before conversion.
 */
package com.alvevel.phonics.course

import app.resources.util.getGson
import com.alvevel.phonics.course.gsonparsemodel.CourseBlock
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import com.google.gson.JsonSyntaxException
import org.json.JSONObject

open class PhonicsCourseList : CourseSetList() {

    override fun fillQueryBody(jsonObject: JSONObject) {
        super.fillQueryBody(jsonObject)
        putType(jsonObject)
    }

    override fun handleQuerySuccResult(jsonObject: JSONObject?) {
        // Copy "blocks" to "items" before the base class handles the result
        if (jsonObject != null) {
            val opt = jsonObject.optJSONObject("ent")
            opt?.apply {
                val blocksArray = opt.optJSONArray("blocks")
                // Android's org.json removes the key when the value is null, so when blocks is
                // absent any items key is removed.
                put("items",blocksArray)
            }
        }

        super.handleQuerySuccResult(jsonObject)
    }

    override fun parseItem(jsonObject: JSONObject?): ParsedCourseItem? {

        jsonObject?.let { model ->
            model.toString().let {
                var courseBlock: CourseBlock? = null
                try {
                    courseBlock = getGson().fromJson(
                        it,
                        CourseBlock::class.java
                    )
                } catch (e: JsonSyntaxException) {
                }
                courseBlock?.apply {
                    cards?.forEach { bean ->
                        if (bean.type == CourseBlock.CardsBean.Companion.TYPE.COURSE.value) {
                            // Only COURSE cards are parsed here; a null or malformed object leaves
                            // objectBean null, and other cards are untouched.
                            bean.objectBean = if (bean.`object` != null) try {
                                getGson().fromJson(
                                    bean.`object`.toString(),
                                    CourseBlock.CardsBean.ObjectBean::class.java
                                )
                            } catch (e: JsonSyntaxException) {
                                null
                            } else null
                        }
                    }
                }
                return courseBlock?.toParsedCourseItem()
            }
        }

        return null
    }

    override fun getQueryUrlSuffix(): String {
        return "/wechat/wechatcourse/tab/course"
    }

    /**
     * Subclasses override this to ask for another type.
     */
    open fun putType(jsonObject: JSONObject){
        jsonObject.put("type", "phonics")
    }

}
