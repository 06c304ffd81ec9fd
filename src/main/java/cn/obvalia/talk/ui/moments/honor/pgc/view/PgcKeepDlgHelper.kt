/*
 * Controls a once-per-day retention dialog that offers to send the user to the dubbing page or let
 * them leave. shouldShow compares the current time with the last show time stored per user in
 * preferences, and markShown stores the current time. Callers call shouldShow, then
 * showKeepDialog, then markShown. The left text reports an event, dismisses and finishes the host
 * activity. The right text reports an event, dismisses and routes to the dub page. The close icon
 * reports the left text's event but only dismisses.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.ReportUtils
import app.core.res.LayoutRes
import app.drawable.ViewIds
import app.router2.Router
import com.alvevel.business.app.AppHolder
import com.obvalia.utils.DateUtils2
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost

class PgcKeepDlgHelper private constructor() {

    companion object {
        /**
         * SingletonHolder builds its instance when first accessed, and INSTANCE reads it, so one
         * shared object backs every caller.
         */
        val INSTANCE = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = PgcKeepDlgHelper()
    }

    /**
     * Keeps the activity so the left text can finish it and the right text can route from it.
     */
    private class KeepChildViewBuilder(private val activity: Activity) : DialogHost.ChildViewListener {

        private class KeepDismissListener(
            private val dialog: DialogHost
        ) :
            View.OnClickListener {
            override fun onClick(v: View) {
                ReportUtils.reportTaggedDefault("Browse_list", "点击下次再说和关闭弹窗按钮")
                dialog.dismiss()
            }
        }

        override fun onBuildChildView(dialog: DialogHost, view: View, layoutId: Int) {
            val tvBigC = view.findViewById<TextView>(ViewIds.tvLeft2)
            val tvBigR = view.findViewById<TextView>(ViewIds.tvRight3)
            val ivColse = view.findViewById<ImageView>(ViewIds.ivClose3)
            // The dialog is dismissed first, then the hosting activity is finished.
            tvBigC!!.setOnClickListener {
                ReportUtils.reportTaggedDefault("Browse_list", "点击下次再说和关闭弹窗按钮")
                dialog.dismiss()
                activity.finish()
            }
            tvBigR!!.setOnClickListener {
                ReportUtils.reportTaggedDefault("Browse_list", "点击立即观看")
                dialog.dismiss()
                // Opens the dub route with pageIndex set to 0.
                Router.getInstance().open(activity, "/honor/dub?pageIndex=0")
            }
            // Sends the same event name as the left text but leaves the activity open.
            ivColse!!.setOnClickListener(KeepDismissListener(dialog))
        }
    }

    private fun isSameDay(time1: Long, time2: Long): Boolean {
        return DateUtils2.isSameDay(time1, time2)
    }

    private fun getShowTime(): Long {
        // Returns 0 for a user with no stored show time.
        return AppHolder.getInstance().preferences.getLong(
            "key_sp_pgc_keep_dlg_showtime" + AppHolder.getInstance()
                .mediaService.userId(), 0L
        )
    }

    fun shouldShow(): Boolean {
        // True when DateUtils2 says now and the stored time are not the same day. Example: a time
        // stored yesterday gives true, and one stored earlier today gives false.
        return !isSameDay(System.currentTimeMillis(), getShowTime())
    }

    fun markShown() {
        AppHolder.getInstance().preferences.edit()
            .putLong(
                "key_sp_pgc_keep_dlg_showtime" + AppHolder.getInstance()
                    .mediaService.userId(), System.currentTimeMillis()
            ).apply()
    }

    /**
     * A new KeepChildViewBuilder is made per call so its buttons act on this activity.
     */
    fun showKeepDialog(activity: Activity, dismissListener: DialogHost.DismissListener?) {
        val builder = BYDialogFragment.Builder(activity)
        builder.setLayoutRes(LayoutRes.growup_pgc_keep_dialog)
        builder.setWidthPercent(0.8f)
        builder.setHeightPercent(0.8f)
        builder.setGravity(Gravity.CENTER)
        builder.setDimAmount(0.8f)
        builder.setChildViewListener(KeepChildViewBuilder(activity))
        builder.setDismissListener(dismissListener)
        builder.build()
    }
}
