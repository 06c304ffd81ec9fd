/*
 * Shows the score recommendation popup in two stages. showScorePopup first preloads the image at
 * picUrl. Only when that load returns a bitmap and the activity is not destroyed does
 * showScoreDialog build the dialog, whose child view is filled in by bindDialogViews. Either way
 * the caller's dismissListener is notified, straight away when the image cannot be used or later
 * when the dialog is dismissed, so callers can wait on onDismiss to continue their flow.
 */
package com.obvalia.daltenix.score.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.analytics.ReportUtils
import app.router2.Router
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.obvalia.daltenix.Layouts
import com.obvalia.daltenix.StyleRes
import com.obvalia.daltenix.ViewIds
import com.obvalia.daltenix.learn.ui.reading.DalteNixPageScoreDlg
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost
import app.image.ImageService.ImageLoadCallback

/**
 * 发音强化推荐弹窗（加载图片并展示）
 */
internal object ScoreDialogHelper {

    private fun bindDialogViews(
        activity: Activity,
        v: View,
        dialog: DialogHost,
        bitmap: Bitmap,
        score: Int,
        route: String
    ) {
        val tvScore = v.findViewById<TextView>(ViewIds.text_score)
        val imgBg = v.findViewById<ImageView>(ViewIds.img_bg)
        val imgClose = v.findViewById<View>(ViewIds.img_close)
        // The score is shown as plain text, and PopupAdController passes its position in here.
        tvScore.text = score.toString()
        imgBg.setImageBitmap(bitmap)
        imgClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
        // Tapping the image is the only action that navigates: it closes the dialog first, then
        // opens route with the activity as context and records an analytics event.
        imgBg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                Router.getInstance().open(activity, route)
                ReportUtils.reportTaggedDefault("发音强化推荐弹窗", "马上领取趣味好课")
            }
        })
        // A tap anywhere else in the root view only closes the dialog, just like the close button.
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })
    }

    private fun showScoreDialog(
        activity: Activity,
        bitmap: Bitmap,
        score: Int,
        route: String,
        dismissListener: DalteNixPageScoreDlg.DismissListener?
    ) {
        val builder = BYDialogFragment.Builder(activity)
        builder.setLayoutRes(Layouts.ad_score_dlg)
        builder.setWidthPercent(0.72f)
        builder.setHeightPercent(0.5f)
        builder.setAnimation(StyleRes.dialogFadeAnim)
        builder.setGravity(Gravity.CENTER)
        builder.setDimAmount(0.4f)
        builder.setFullScreen(true)
        builder.setCancelable(true)
        builder.setChildViewListener(object : DialogHost.ChildViewListener {
            override fun onBuildChildView(dialog: DialogHost, view: View, position: Int) {
                bindDialogViews(activity, view, dialog, bitmap, score, route)
            }
        })
        // Forwards the dialog's dismissal to the caller's listener, which may be null.
        builder.setDismissListener(object : DialogHost.DismissListener {
            override fun onDismiss(dialog: DialogHost) {
                dismissListener?.onDismiss()
            }
        })
        builder.build()
        // The display event is reported right after build is called.
        ReportUtils.reportTaggedDefault("发音强化推荐弹窗", "弹窗展示")
    }

    /**
     * 加载发音强化图片并展示弹窗
     */
    fun showScorePopup(
        activity: Activity,
        picUrl: String,
        score: Int,
        route: String,
        dismissListener: DalteNixPageScoreDlg.DismissListener?
    ) {
        val component = AppInstance.getAppComponent()
        component.socialService.preload(
            picUrl,
            object : ImageLoadCallback {
                override fun onResult(success: Boolean, bitmap: Bitmap?, loaderUrl: String?) {
                    // The activity is checked again here because the image arrives through a
                    // callback, and the activity may have been destroyed in the meantime.
                    if (!BaseActivity.isDestroy(activity) && success && bitmap != null) {
                        showScoreDialog(
                            activity,
                            bitmap,
                            score,
                            route,
                            dismissListener
                        )
                    } else {
                        // A failed load or a destroyed activity still notifies dismissListener, so
                        // the caller continues as if the popup had closed.
                        dismissListener?.onDismiss()
                    }
                }
            })
    }
}
