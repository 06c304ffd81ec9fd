/*
 * Holds one user's profile as a data class of mutable fields, with FullName and LvInfo as nested
 * nullable objects and no logic of its own.
 */
package cn.obvalia.talk.ui.moments.model.square

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. equals and
 * hashCode cover all 31 vars, so changing one changes the hash of an instance already stored in a
 * hash-based set.
 */
data class UserData(
    var isvip:Boolean = false,
    var isfollow:Boolean = false,
    var id:Long = 0L,
    var name: String? = null,
    var avatar:String? = null,
    var gender:Int = 0,
    var sign:String? = null,
    var regtype:Int = 0,
    var cate:Int = 0,
    var birthday:Long = 0,
    var origavatar:String? = null,
    var audiobrief:String? = null,
    var audiolength:Int = 0,
    var ct:Long = 0,
    var rt:Long = 0,
    var country:String? = null,
    var govold:Int = 0,
    var rmk:String? = null,
    var gov:Int = 0,
    var title:String? = null,
    var source:Int = 0,
    var juniortitle:String? = null,
    var enname:String? = null,
    var iseligible:Boolean = false,
    var state:Int = 0,
    var fullname: FullName? = null,
    var puid:String? = null,
    var pendanturl:String? = null,
    var dynamicurl:String? = null,
    var lv_info: LvInfo?=null,
    var vipbiztype: Int = 0
)
