/*
 * Serializable task record whose string fields default to empty and combine into a toast message.
 */
package cn.obvalia.talk.ui.moments.model

import java.io.Serializable

class TaskInfo : Serializable {
    var award: String = ""
    var ptype: String = ""
    var route: String = ""

    var textSucc: String = ""

    /**
     * Built fresh on each read, so with textSucc "Done" and award "5" it gives "Done! +5成长值".
     */
    val toastText: String
        get() = "$textSucc! +${award}成长值"
}
