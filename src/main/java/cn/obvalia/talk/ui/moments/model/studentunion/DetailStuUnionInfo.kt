/*
 * Student-union record; id comes from JSON key stu_union_id and dialogId from dialog_id, and each
 * field defaults to empty or zero.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

import com.google.gson.annotations.SerializedName

data class DetailStuUnionInfo(
        @SerializedName("stu_union_id")
        var id: Long = 0,

        @SerializedName("title")
        var title: String = "",

        @SerializedName("avatar")
        var avatar: String = "",

        @SerializedName("desc")
        var desc: String = "",

        @SerializedName("dialog_id")
        var dialogId: Long = 0
)
