/*
 * Message payload; content and ct are nullable but default to empty and zero.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

data class DetailMsgInfo(
        var content: String? = "",
        var ct: Long? = 0
) : DetailInfoBase()
