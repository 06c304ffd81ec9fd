/*
 * Builds a confirm dialog through BYDialogFragment.Builder. The caller supplies the title,
 * description and labels for two buttons, and each button has its own ConfirmListener. The
 * child-view callback finds the dialog's views and fills in the texts. It wires a close view that
 * only dismisses, and two buttons that run their listener before dismissing. The dialog is set as
 * not cancelable, so these three views are the dismiss paths wired here.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import cn.obvalia.talk.ui.moments.honor.pgc.v.ConfirmListener
import android.content.Context
import android.view.View
import android.widget.TextView
import app.support.res.LayoutIds
import app.support.res.StyleIds
import app.drawable.ViewIds
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost

class PgcTipDialog {
    companion object {
        public fun show(
            context: Context,
            title: String,
            desc: String,
            leftText: String,
            rightText: String,
            leftListener: ConfirmListener,
            rightListener: ConfirmListener,
        ) {
            BYDialogFragment.Builder(context).apply {
                setLayoutRes(LayoutIds.growup_pgc_tip_dlg)
                // The dialog takes the full width and 80% of the height.
                setWidthPercent(1f)
                setHeightPercent(.8f)
                setGravity(80)
                setDimAmount(0.4f)
                setFullScreen(false)
                setAnimation(StyleIds.dialogAnim)
                setCancelable(false)
                setChildViewListener(object : DialogHost.ChildViewListener {
                    override fun onBuildChildView(dialog: DialogHost, view: View, position: Int) {
                        dialog.run {
                            view.run {
                                // The close view is dereferenced with !! below, so the layout must
                                // contain tvOpenOrClose. The other views are optional and are
                                // skipped through ?. when they are missing.
                                val tvClose = this.findViewById<TextView>(ViewIds.tvOpenOrClose)
                                val tvContentTitle =
                                    this.findViewById<TextView>(ViewIds.tvDlgTitle)
                                val tvContentDesc =
                                    this.findViewById<TextView>(ViewIds.tvDlgDesc)
                                val tvCancle =
                                    this.findViewById<TextView>(ViewIds.tvDlgLeft)
                                val tvComfirm =
                                    this.findViewById<TextView>(ViewIds.tvDlgRight)
                                tvClose!!.setOnClickListener {
                                    dismiss()
                                }
                                tvContentTitle?.text = title
                                tvContentDesc?.text = desc
                                tvCancle?.run {
                                    text = leftText
                                    // The left listener runs before dismiss, so it still executes
                                    // while the dialog is open.
                                    this.setOnClickListener {
                                        leftListener.onConfirm()
                                        dismiss()
                                    }
                                }
                                tvComfirm?.run {
                                    text = rightText
                                    // The right button works the same way as the left one: its
                                    // confirm callback runs first, then the dialog is dismissed.
                                    this.setOnClickListener {
                                        rightListener.onConfirm()
                                        dismiss()
                                    }
                                }
                            }
                        }
                    }
                })
            }.build()
        }
    }
}
