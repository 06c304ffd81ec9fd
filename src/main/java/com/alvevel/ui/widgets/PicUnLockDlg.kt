/*
 * Shows a modal unlock prompt that takes 80% of the screen width and height and cannot be
 * dismissed by back or by touching outside. Only its two buttons close it. The unlock button first
 * opens the given route, if there is one. Show, unlock and close events are reported to analytics
 * only when the host activity is HomeYearActivity.
 */
package com.alvevel.ui.widgets

import android.app.Activity
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.alvevel.reading.R
import com.alvevel.reading.app.ybook.HomeYearActivity
import com.obvalia.utils.dialog.base.BYDialogFragment as CommonDialogFragment
import app.analytics.ReportUtils
import app.router2.Router

class PicUnLockDlg {

    companion object {
        fun  show(
            activity: Activity,
            unlockRoute: String?
        ) {
            val builder =
                CommonDialogFragment.Builder(activity)
            builder.setLayoutRes(R.layout.mkt_view_dialog_pic_unlock)
            builder.setWidthPercent(0.8f)
            builder.setHeightPercent(0.8f)
            builder.setPadding2(Gravity.CENTER)
            builder.setDimAmount(0.6f)
            builder.setFullScreen(false)
            builder.setCanceledOnTouchOutside(false)
            builder.setCancelable(false)

            builder.setChildViewListener { dialog, view, _ ->
                val btnUnlock = view.findViewById<TextView>(R.id.btn_unlock)
                val ivClose = view.findViewById<ImageView>(R.id.iv_close)

                btnUnlock.setOnClickListener {
                    // With a null route the button only closes the dialog, and the click is still
                    // reported.
                    unlockRoute?.let {
                        Router.getInstance().openRoute(activity,it)
                    }
                    dialog.dismiss()
                    if (activity is HomeYearActivity){
                        ReportUtils.reportTaggedDefault("绘本_首页v2", "每日学_每日学VIP弹窗_点击开通按钮")
                    }

                }

                ivClose.setOnClickListener {
                    dialog.dismiss()
                    if (activity is HomeYearActivity){
                        ReportUtils.reportTaggedDefault("绘本_首页v2", "每日学_每日学VIP弹窗_点击关闭")
                    }
                }

            }

            builder.setDismissListener { _ ->

            }
            builder.build()
            // The show event is reported after build() returns, and only for the home activity.
            if (activity is HomeYearActivity){
                ReportUtils.reportTaggedDefault("绘本_首页v2", "每日学_每日学VIP弹窗_展示")
            }
        }

    }
}
