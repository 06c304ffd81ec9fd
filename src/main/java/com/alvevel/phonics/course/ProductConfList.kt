/*
 * Fetches the phonics course-group configuration as a paged request, parsing each JSON entry into
 * a ParsedProductItem with one shared Gson.
 */
package com.alvevel.phonics.course

import app.adverts.BaseAdvertRequest
import com.alvevel.phonics.course.gsonparsemodel.ParsedProductItem
import com.google.gson.Gson
import org.json.JSONObject

class ProductConfList : BaseAdvertRequest<ParsedProductItem>() {
    private val gson = Gson()
    override fun fillQueryBody(jsonObject: JSONObject) {
        super.fillQueryBody(jsonObject)
    }

    fun getItems(): ArrayList<ParsedProductItem>? {
        // Returns the base class's list itself, so changes the base makes show here.
        return super.mItems
    }

    override fun parseItem(jsonObject: JSONObject): ParsedProductItem {
        return  gson.fromJson(jsonObject.toString(), ParsedProductItem::class.java)
    }

    override fun getQueryUrlSuffix(): String {
        return "/wechat/wechatcourse/phonics/coursegroup/conf"
    }
}
