package com.alvevel.phonics.base.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/**
 * Shows one view as a dialog without title or frame over an activity. create makes the course
 * pages' dialogs by type: the comment (go to score) card and the kid info form; the caller wires
 * the view's buttons and shows it.
 */
class DialogManager(private val activity: Activity?) {

    /**
     * Options read when the dialog is first shown.
     */
    val dialogBuilder = DialogBuilder()

    private var contentView: View? = null
    private var dialog: Dialog? = null

    /**
     * The view the dialog shows; null until one is set.
     */
    val view: View?
        get() = contentView

    fun setView(view: View?) {
        contentView = view
    }

    /**
     * Does nothing without an activity, or when it is finishing.
     */
    fun show() {
        val host = activity ?: return
        if (host.isFinishing) return
        val shown = dialog ?: Dialog(host).also {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            contentView?.let { view -> it.setContentView(view) }
            it.setCancelable(dialogBuilder.cancelable)
            it.setCanceledOnTouchOutside(dialogBuilder.cancelable)
            dialog = it
        }
        shown.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    class DialogBuilder {
        var cancelable: Boolean = true
            private set

        fun setCancelable(cancelable: Boolean): DialogBuilder {
            this.cancelable = cancelable
            return this
        }
    }

    companion object {
        const val TYPE_GO_TO_SCORE = 5
        const val TYPE_KID_INFO = 6

        /**
         * A dialog holding the view of the type; an unknown type gives one with no view.
         */
        @JvmStatic
        fun create(activity: Activity, type: Int): DialogManager {
            val manager = DialogManager(activity)
            manager.setView(
                when (type) {
                    TYPE_GO_TO_SCORE -> GoToScoreView(activity)
                    TYPE_KID_INFO -> CourseKidInfoView(activity)
                    else -> null
                }
            )
            return manager
        }
    }
}
