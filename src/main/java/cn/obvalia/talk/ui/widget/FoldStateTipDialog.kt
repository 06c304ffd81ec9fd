/*
 * Shows a non-cancelable tip dialog about the fold state of the item with the given lid, using a
 * fixed layout at 86% width and 80% height.
 */
package cn.obvalia.talk.ui.widget

import android.content.Context
import app.drawable.LayoutRes2
import com.obvalia.utils.dialog.base.BYDialogFragment as CommonDialogFragment

/**
 * 展示折叠状态说明的dialog
 */
class FoldStateTipDialog {
    companion object {
        fun show(context: Context, lid: Long) {
            val builder = CommonDialogFragment.Builder(context)
            builder.setLayoutRes(LayoutRes2.growup_tipdlg_fold_state)
            builder.setWidthPercent(0.86f)
            builder.setHeightPercent(0.8f)
            builder.setPadding2(17)
            builder.setDimAmount(0.4f)
            builder.setFullScreen(false)
            builder.setCancelable(false)

            // TipBuildListener wires the close and confirm buttons and carries lid so the confirm
            // click can be reported.
            builder.setChildViewListener(TipBuildListener(lid))
            builder.build()
        }
    }
}
