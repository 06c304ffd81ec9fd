package com.alvevel.reading.app.homepage.ui

import android.app.Activity
import app.widget.ProgressDialogs
import cn.cydevex.ui.widget.dialog.BaseProgressDialogView
import cn.cydevex.ui.widget.dialog.ProgressForWhite

/**
 * Builds the ProgressForWhite view shown while the home page's reconnect after a network error loads.
 */
internal object ReconnectProgressViewFactory : ProgressDialogs.ProgressViewFactory {
    override fun createView(activity: Activity?): BaseProgressDialogView {
        return ProgressForWhite(activity)
    }
}
