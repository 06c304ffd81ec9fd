/*
 * Makes the phonics course query ask for type childfolk instead.
 */
package com.alvevel.phonics.course

import org.json.JSONObject

class ChildFolkCourseList : PhonicsCourseList() {
    override fun putType(jsonObject: JSONObject) {
        jsonObject.put("type", "childfolk")
    }
}
