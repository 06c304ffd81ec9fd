package com.alvevel.phonics.base.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/**
 * Makes the course pages' dialogs by type: the comment (go to score) card and the kid info form.
 * The caller wires the view's buttons and shows the dialog.
 */
object DialogManager {

    const val TYPE_GO_TO_SCORE = 5
    const val TYPE_KID_INFO = 6

    /**
     * A dialog holding the view of the type; an unknown type gives a dialog with no view.
     */
    @JvmStatic
    fun create(activity: Activity, type: Int): ViewDialog {
        val view: View? = when (type) {
            TYPE_GO_TO_SCORE -> GoToScoreView(activity)
            TYPE_KID_INFO -> CourseKidInfoView(activity)
            else -> null
        }
        return ViewDialog(activity, view)
    }

    /**
     * A dialog without title or frame whose content is the given view.
     */
    class ViewDialog(activity: Activity, val view: View?) : Dialog(activity) {
        init {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            view?.let { setContentView(it) }
        }
    }
}
