/*
 * Queries the gift course group endpoint for a fixed course id, wraps each entry in its own
 * ParsedCourseItem, and keeps only entries whose first course is bought.
 */
package com.alvevel.phonics.course

import com.alvevel.phonics.course.gsonparsemodel.CourseItemModel
import com.alvevel.phonics.course.gsonparsemodel.ParsedCourseItem
import com.google.gson.Gson
import org.json.JSONObject

class GiftCourseList : CourseSetList() {

    override fun fillQueryBody(jsonObject: JSONObject) {
        super.fillQueryBody(jsonObject)
        // The same id that ShareConfigRepository sends in production.
        jsonObject.put("courseid", 279619381258242L)
    }

    override fun getItems(): ArrayList<ParsedCourseItem> {
        return super.mItems
    }

    override fun parseItem(jsonObject: JSONObject?): ParsedCourseItem? {
        val courseItemModel =
            Gson().fromJson(jsonObject.toString(), CourseItemModel::class.java)

        // Each entry becomes a one-element items list, so the filter below checks just this model.
        val parsedCourseItem = ParsedCourseItem()
        val array = ArrayList<CourseItemModel>()
        array.add(courseItemModel)
        parsedCourseItem.items = array
        return parsedCourseItem
    }


    override fun addToList(item: ParsedCourseItem?) {
        // Skip the item when its first course has not been bought
        var shouldAdd = true
        // Null items and items with a null or empty list are kept; for example, items=[model with
        // isBuy false] is dropped.
        if (item != null) {
            val items = item.items
            if (items != null && items.size > 0) {
                val model = items[0]
                if (model == null || !model.isBuy) {
                    shouldAdd = false
                }
            }
        }
        if (shouldAdd) {
            super.addToList(item)
        }
    }

    override fun getQueryUrlSuffix(): String {
        return "/wechat/wechatcourse/gift/course/group"
    }

}
