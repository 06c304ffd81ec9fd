/*
 * Extends DialogBaseModel with three optional text fields, each null until assigned.
 */
package cn.obvalia.talk.ui.moments.model

import com.alvevel.business.widget.dialog.DialogBaseModel

class SignChanceModel : DialogBaseModel() {
    var word1: String? = null
    var word2: String? = null
    var word3: String? = null
}
