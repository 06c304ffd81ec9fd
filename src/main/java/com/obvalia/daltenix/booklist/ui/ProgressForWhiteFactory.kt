/*
 * ProgressDialogs uses this singleton factory to build a ProgressForWhite view, and
 * EngBigAlbumActivity passes it when loading.
 */
package com.obvalia.daltenix.booklist.ui

import android.app.Activity
import app.widget.ProgressDialogs
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite

internal object ProgressForWhiteFactory :
    ProgressDialogs.ProgressViewFactory {
    override fun createView(activity: Activity?): BaseProgressDialogView {
        return ProgressForWhite(activity)
    }
}
