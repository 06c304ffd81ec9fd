/*
 * Dialog model carrying a picture URL and route, both null until assigned.
 */
package cn.obvalia.talk.notice.beans

import com.alvevel.business.widget.dialog.DialogBaseModel

/**
 * 新老版切换提示
 * */
class Old2NewPicModel : DialogBaseModel() {

    var picUrl: String? = null
    var route: String? = null
}
