/*
 * Mutable live entry whose content and cover default to empty strings and lid to 0.
 */
package cn.obvalia.talk.ui.moments.model.studentunion

data class LiveInfo (
        var content : String? = "" ,
        var cover : String? = "" ,
        var ltype : Int = 0 ,
        var lid : Long? = 0
)
