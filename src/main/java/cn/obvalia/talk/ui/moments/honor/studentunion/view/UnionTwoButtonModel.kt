/*
 * Holds the data the two-button dialog reads: which icon to show and the middle text.
 */
package cn.obvalia.talk.ui.moments.honor.studentunion.view

import com.alvevel.business.widget.dialog.DialogBaseModel

class UnionTwoButtonModel : DialogBaseModel() {
    var isVip = false
    var text: String = ""
}
