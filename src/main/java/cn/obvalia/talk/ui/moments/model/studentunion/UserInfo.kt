/*
 * Mutable user record: the nullable strings default to empty, and uid defaults to 0.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

data class UserInfo (
        var avatar : String? = "" ,
        var nickname : String? = "" ,
        var pendanturl : String? = "" ,
        var dynamicurl : String? = "" ,
        var uid :Long? = 0
)
