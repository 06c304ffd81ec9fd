/*
 * Shows a full-screen dialog with the given title and the shell count written as "+count", for
 * example 5 shown as +5. It keeps no state: the companion show builds a fresh dialog on every
 * call. Tapping anywhere on the content dismisses it, and the back button also closes it because
 * it is cancelable, but touches outside the content do not.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.drawable.LayoutRes2
import app.drawable.ViewIds
import com.obvalia.utils.dialog.base.BYDialogFragment as BYDialog
import com.obvalia.utils.dialog.base.DialogHost

/**
 * 分享成功弹框
 */
class ShareSuccessDialog {
    companion object {
        fun show(activity: Activity, count: Long, title: String) {

            val builder = BYDialog.Builder(activity)
            builder.setLayoutRes(LayoutRes2.growup_pgc_share_success_shell_dlg)
            builder.setWidthPercent(0.8f)
            builder.setHeightPercent(0.8f)
            builder.setPadding2(Gravity.CENTER)
            builder.setCancelable(true)
            builder.setFullScreen(true)
            builder.setCanceledOnTouchOutside(false)
            builder.setDimAmount(0.8f)
            builder.setChildViewListener(object : DialogHost.ChildViewListener {
                override fun onBuildChildView(dialog: DialogHost, view: View, layoutRes: Int) {
                    val tvUp = view.findViewById<TextView>(ViewIds.tvUp)
                    tvUp!!.text = title

                    val tvShellCount = view.findViewById<TextView>(ViewIds.tvShellCount)
                    tvShellCount!!.text = "+" + count

                    view.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            })
            builder.build()
        }
    }
}
