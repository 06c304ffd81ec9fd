/*
 * Gives ProgressDialogs a ProgressForWhite view; the album activity passes this factory when
 * showing its loading indicator.
 */
package com.obvalia.daltenix.booklist.ui

import android.app.Activity
import app.widget.ProgressDialogs
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite

internal object ProgressDialogFactory : ProgressDialogs.ProgressViewFactory {
    override fun createView(activity: Activity?): BaseProgressDialogView {
        return ProgressForWhite(activity)
    }
}
