/*
 * Builds a full-screen dialog around one content view chosen by a type code, and sends it to
 * BlurQueue to be shown. The factory creates the view first. The lazy builder then reads that view
 * once, the show listener keeps the dialog handle, and dismiss acts on that handle, so dismiss
 * does nothing before the dialog has shown.
 */
package com.alvevel.phonics.base.view

import android.content.Context
import android.view.View
import app.core2.util.isBelowAndroidPie
import com.obvalia.utils.dialog.base.BYDialogFragment as BYDialog
import com.obvalia.utils.dialog.base.DialogHost
import com.obvalia.utils.blur.queue.BlurQueue
import com.obvalia.utils.blur.queue.BlurTaskHolder

class ContactManager(val context: Context) {

    private var contentView: View? = null
    private var dialog: DialogHost? = null
    /**
     * Created on first access and never rebuilt, so setCustomView captures contentView as it is at
     * that moment; later setView calls do not reach the builder.
     */
    val normalDialogBuilder by lazy {
        BYDialog.Builder(context).apply {
            setCustomView(this@ContactManager.getView())
            setDimAmount(0.8f)
            setFullScreen(true)
            setCancelable(false)
            // Outside taps cancel only when isBelowAndroidPie is false.
            setCanceledOnTouchOutside(!isBelowAndroidPie)
            setWidthPercent(1f)
            setShowListener(object : DialogHost.ShowListener {
                override fun onShow(dialog: DialogHost?) {
                    this@ContactManager.dialog = dialog
                }
            })
        }
    }

    fun getView(): View? {
        return contentView
    }

    fun setDialog(dialog: DialogHost?) {
        this.dialog = dialog
    }

    fun setView(view: View?) {
        this.contentView = view
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    fun show() {
        // Type codes outside 1 to 7 leave no view, so nothing is queued.
        if (contentView == null) {
            return
        }
        val task = BlurTaskHolder(normalDialogBuilder)
        BlurQueue.getInstance().enqueue(task)
    }

    private fun createView(context: Context, type: Int) {
        contentView = when (type) {
            1 -> UserPrivacyView(context).also {
                // the view must be set before the builder is first created
                contentView = it
                normalDialogBuilder.setFullScreen(false)
            }
            2 -> UserLogoffHintView(context)
            3 -> UserLogoffNotPassView(context)
            4 -> HomeWorkDeleteView(context)
            5 -> GoToScoreView(context)
            6 -> CourseKidInfoView(context)
            // Same ordering as type 1: contentView is assigned before the builder reads it, and
            // then the margin percent of 1 is applied.
            7 -> CourseGuideRelativeLayout(context).also {
                contentView = it
                normalDialogBuilder.setMarginPercent(1f)
            }
            else -> null
        }
    }


    companion object Factory {
        fun create(context: Context, type: Int): ContactManager {
            val manager = ContactManager(context)
            manager.createView(context, type)
            return manager
        }
    }


}
