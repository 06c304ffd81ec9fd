/*
 * Builds and shows a bottom action sheet for a comment, with a report-or-delete row, an optional
 * fold-or-unfold row and a cancel button. Callers chain the on...Click setters, each of which
 * turns on one action and stores its callback, then call show once. The stored flags are read only
 * inside the child-view callback when the layout is built, so setters called after show have no
 * effect on that dialog. Every action button runs its callback first and then dismisses the
 * dialog.
 */
package cn.obvalia.talk.ui.widget

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.common.res.StyleIds
import app.drawable.ViewIds
import com.obvalia.utils.dialog.base.BYDialogFragment as CommonDialogFragment

class FoldCommentDialog {

    /**
     * The enable flags default to false, so an action the caller never registered keeps the
     * layout's default text and no click handler.
     */
    private var deleteEnabled = false
    private var reportEnabled = false
    private var foldEnabled = false
    private var unFoldEnabled = false

    private var deleteClickListener: ClickCallback? = null
    private var reportClickListener: DoneCallback? = null
    private var foldClickListener: TaskCallback? = null
    private var unFoldClickListener: RefreshCallback? = null

    /**
     * Each setter returns this so calls can be chained before show.
     */
    fun onDeleteClick(deleteClickListener: ClickCallback): FoldCommentDialog {
        this.deleteEnabled = true
        this.deleteClickListener = deleteClickListener
        return this
    }

    fun onFoldClick(foldClickListener: TaskCallback): FoldCommentDialog {
        this.foldEnabled = true
        this.foldClickListener = foldClickListener
        return this
    }

    fun onReportClick(reportClickListener: DoneCallback): FoldCommentDialog {
        this.reportEnabled = true
        this.reportClickListener = reportClickListener
        return this
    }

    fun onUnFoldClick(unFoldClickListener: RefreshCallback): FoldCommentDialog {
        this.unFoldEnabled = true
        this.unFoldClickListener = unFoldClickListener
        return this
    }

    fun show(context: Context) {
        val builder = CommonDialogFragment.Builder(context)
        builder.setLayoutRes(LayoutRes2.growup_dialog_fold_comment)
        builder.setWidthPercent(1f)
        // Full width and 80% height make the dialog a sheet across the screen; the layout's own
        // text and values come from the resources.
        builder.setHeightPercent(0.8f)
        builder.setPadding2(80)
        builder.setDimAmount(0.4f)
        builder.setFullScreen(false)
        builder.setAnimation(StyleIds.dialogAnim)
        // Not cancelable, so only the buttons wired below close the dialog.
        builder.setCancelable(false)
        builder.setChildViewListener { dialog, view, _ ->

            val tvReport = view.findViewById<AppCompatTextView>(ViewIds.tvReport)
            val tvFold = view.findViewById<AppCompatTextView>(ViewIds.tvFold)
            val tvCancel = view.findViewById<AppCompatTextView>(ViewIds.tvCancel)
            val groupFold = view.findViewById<Group>(ViewIds.groupFold)

            // Delete and report share the tvReport view, so if both are enabled the report block
            // runs second and its text and listener replace the delete ones.
            if (deleteEnabled) {
                tvReport.text = context.getString(StringIds.growup_delete)
                tvReport.setOnClickListener {
                    deleteClickListener?.onClick()
                    dialog.dismiss()
                }
            }

            if (reportEnabled) {
                tvReport.text = context.getString(StringIds.growup_report)
                tvReport.setOnClickListener {
                    reportClickListener?.onDone()
                    dialog.dismiss()
                }
            }

            // The fold row is shown only when fold or unfold is enabled; otherwise the whole group
            // is hidden.
            if (foldEnabled || unFoldEnabled) {
                groupFold.visibility = View.VISIBLE
                if (foldEnabled) {
                    tvFold.text = context.getString(StringIds.growup_fold)
                    tvFold.setOnClickListener {
                        foldClickListener?.onTask()
                        dialog.dismiss()
                    }
                }
                // When both fold and unfold are enabled, unfold is applied last and wins on
                // tvFold.
                if (unFoldEnabled) {
                    tvFold.text = context.getString(StringIds.growup_cancel_fold)
                    tvFold.setOnClickListener {
                        unFoldClickListener?.onRefresh()
                        dialog.dismiss()
                    }
                }
            } else {
                groupFold.visibility = View.GONE
            }
            // Cancel is always wired, whatever actions are enabled, and only dismisses the dialog.
            tvCancel.setOnClickListener { dialog.dismiss() }
        }
        // build() is called with no return value used, so it presumably creates and shows the
        // dialog itself.
        builder.build()
    }

}
