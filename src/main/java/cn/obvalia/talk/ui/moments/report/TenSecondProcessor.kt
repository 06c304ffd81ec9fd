/*
 * Shows the ten-second warning dialog and, ten seconds later, runs a GroupChatJump with the
 * activity and the dialog. process shows the dialog and keeps weak references to both, then calls
 * start to post the jump on a main-looper handler that is created on first use. stop, which
 * ReportManager calls on control stop, cancels any jump that is still pending.
 */
package cn.obvalia.talk.ui.moments.report

import android.app.Activity
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.FragmentActivity

import cn.obvalia.talk.ui.moments.actions.GroupChatJump
import cn.obvalia.talk.ui.moments.callbacks.MomentsUtils
import cn.obvalia.talk.ui.moments.cells.ReportProcessor
import cn.obvalia.talk.ui.moments.parentcontrol.beans.PCStatusBean
import cn.obvalia.talk.ui.moments.parentcontrol.views.dialogs.OvertimeDialog

import app.drawable.StringIds

import java.lang.ref.WeakReference
import java.util.Locale

class TenSecondProcessor: ReportProcessor() {
    private var handler: Handler? = null
    private var dialogRef: WeakReference<OvertimeDialog>? = null
    private var activityRef: WeakReference<Activity>? = null

    override fun stop() {
        handler?.removeCallbacksAndMessages(null)
        super.stop()
    }

    override fun process(
        activity: FragmentActivity?,
        bean: PCStatusBean
    ): Boolean {
        if (activity != null) {
            val locale = Locale.getDefault()
            // A zero controlTime shows no dialog, but the jump is still scheduled.
            if (bean.controlTime != 0L) {
                //显示不同的弹框
                var dialog: OvertimeDialog? = null
                if (bean.isOverTimeType) {
                    // Both branches format the same minute count into a different string, chosen
                    // by the overtime type.
                    dialog = OvertimeDialog.FACTORY.show(String.format(locale, activity.resources.getString(StringIds.pc_ot_content_10s),MomentsUtils.secondsToMinutes(bean.controlTime)), activity)
                } else {
                    dialog = OvertimeDialog.FACTORY.show(String.format(locale, activity.resources.getString(
                        StringIds.pc_ot_content_10s_clock),MomentsUtils.secondsToMinutes(bean.controlTime)), activity)
                }
                dialogRef = WeakReference(dialog)
            }
        }
        // This is recorded even when activity is null, so the jump then receives a reference to
        // null.
        activityRef = WeakReference(activity)
        start()
        return false
    }

    override fun start() {
        // One handler is kept across starts, so stop() clears every pending jump.
        handler = handler ?: Handler(Looper.getMainLooper())
        // Each process call adds another pending jump; earlier ones are not removed here.
        handler?.postDelayed(GroupChatJump(activityRef, dialogRef?.get()), 10000L)
        super.start()
    }

}
