/*
 * Shows the ten-minute warning dialog over the given activity: an overtime bean gets a formatted
 * minute count, and any other bean gets a fixed message; a null activity shows nothing.
 */
package cn.obvalia.talk.ui.moments.report

import androidx.fragment.app.FragmentActivity

import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.cells.ReportProcessor
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.OvertimeDialog

import app.drawable.StringIds

import java.util.Locale

class TenMinuteProcessor : ReportProcessor(){
    override fun process(
        activity: FragmentActivity?,
        bean: PCStatusBean
    ): Boolean {
        if (activity != null) {
            if (bean.isOverTimeType) {
                val format = activity.resources.getString(StringIds.pc_ot_content_10m)
                // The shown count is controlTime in minutes minus 10; if secondsToMinutes gives
                // 30, the dialog shows 20.
                val message = String.format(Locale.getDefault(), format,MomentsUtils.secondsToMinutes(bean.controlTime) - 10)
                OvertimeDialog.FACTORY.show(message, activity)
            }else {
                val message = activity.resources.getString(StringIds.pc_ot_content_10_clock)
                OvertimeDialog.FACTORY.show(message, activity)
            }
        }
        // Returning false lets dispatch continue to any next processor.
        return false
    }
}
