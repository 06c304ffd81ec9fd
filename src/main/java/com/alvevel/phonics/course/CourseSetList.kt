/*
 * Paged request for the course-set list endpoint that turns each JSON entry into a
 * ParsedCourseItem with Gson; subclasses change the body, URL and parsing.
 */
package com.alvevel.phonics.course

import app.adverts.BaseAdvertRequest
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import com.google.gson.Gson
import org.json.JSONObject

open class CourseSetList : BaseAdvertRequest<ParsedCourseItem>() {

    override fun fillQueryBody(jsonObject: JSONObject) {
        super.fillQueryBody(jsonObject)
    }

    open fun getItems(): ArrayList<ParsedCourseItem> {
        return super.mItems
    }

    override fun parseItem(jsonObject: JSONObject?): ParsedCourseItem? {
        // A null entry becomes the string null, which Gson turns into a null item.
        return Gson().fromJson( jsonObject.toString(),ParsedCourseItem::class.java)

    }

    override fun getQueryUrlSuffix(): String {
        return "/wechat/wechatcourse/courseset/list/get"
    }

}
