/*
 * Holds one course section as read by Gson and turns it into a ParsedCourseItem for display.
 * toParsedCourseItem copies the heading and entrance into title fields and derives the practise
 * flag from the entrance url. It turns each card into a CourseItemModel whose status and buy codes
 * are computed from the card's object status string. The default display is passed through
 * unchanged and acts as a UrlProvider that returns its button's jump url.
 */
package com.alvevel.phonics.course.gsonparsemodel

import app.links.UrlProvider
import com.alvevel.phonics.course.view.CourseTitleModel
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class CourseBlock {
    var heading: HeadingBean? = null
    var cards: List<CardsBean>? = null
    var entrance: EntranceBean? = null
    var default_display: DefaultDisplayBean? = null // 无数据的默认显示

    fun toParsedCourseItem(): ParsedCourseItem? {
        val item = ParsedCourseItem()
        // True only when the url is non-null and not blank; a url of spaces gives false, while
        // practiseurl below still keeps it.
        item.haspractise = entrance?.url != null && entrance?.url!!.isNotBlank()
        item.practiseurl = entrance?.url
        item.courseTitleModel = CourseTitleModel(
            heading?.name,
            entrance?.text,
            entrance?.icon,
            entrance?.url
        )
        item.name = heading?.name
        item.defaultDisplay = default_display

        val items = mutableListOf<CourseItemModel>()
        // Null or empty cards leave an empty list, so items is never null after this method.
        if (!cards.isNullOrEmpty()) {
            cards?.forEach { it ->
                val model = CourseItemModel(it.image, it.url, it.statusInt, it.buyStatus)
                model.courseid = it.objectBean?.course?.courseid
                model.can_lock = it.can_lock
                items.add(model)
            }
        }

        item.items = items
        return item
    }

    class HeadingBean {
        var name: String? = null
        var image: String? = null
        var url: String? = null
    }

    class CardsBean {
        companion object {
            enum class TYPE(val value: String) {
                COURSE("course")
            }
        }

        var type: String? = null
        var `object`: JsonObject? = null
        /**
         * 0 only when status is exactly need_buy; a missing object or any other status gives 1,
         * which CourseItemModel.isBuy reads as bought.
         */
        val buyStatus: Int
            get() = if (objectBean?.status != "need_buy") 1 else 0
        var image: String? = null
        var url: String? = null
        val statusInt: Int
            get() {
                // Unknown or missing status falls back to COURSE_CAN_VISIT; for example, need_buy
                // gives 22 and a null object gives 11.
                return when (objectBean?.status) {
                    "is_preparing" -> CourseState.COURSE_NOT_OPEN.state
                    "is_locked" -> CourseState.COURSE_LOCKED.state
                    "normal" -> CourseState.COURSE_CAN_VISIT.state
                    "need_buy" -> CourseState.COURSE_NEED_BUY.state
                    else -> CourseState.COURSE_CAN_VISIT.state
                }
            }
        var can_lock :Boolean? = null
        var objectBean: ObjectBean? = null


        class ObjectBean {
            var course: CourseBean? = null
            var status: String? = null
            //（is_locked:解锁中，need_buy: 需购买, normal：可进入, is_preparing：准备中)
        }

        class CourseBean {
            @SerializedName("id")
            var courseid: Long? = null
        }
    }

    // 练习入口按钮
    class EntranceBean {
        var url: String? = null
        var text: String? = null
        var icon: String? = null
    }

    class DefaultDisplayBean : UrlProvider{
        var image: String? = null
        var button: BtnBean? = null

        override fun getUrl(): String? {
            return button?.jumpUrl
        }

        class BtnBean {
            @SerializedName("url")
            var jumpUrl: String? = null
            var text: String? = null
        }
    }
}
