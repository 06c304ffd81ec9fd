/*
 * Shows a non-cancelable share-task dialog filled from the current PgcShareDlgLiveData value, or
 * nothing at all when that value is absent. show() configures a BYDialog builder, and its
 * child-view callback runs bindDialogContent, which fills the layout with shell awards, two
 * progress bars, today's count and how many people have finished. When sharing is allowed, the
 * button either warns about a repeat share or builds a URL from PgcConfigLiveData and
 * PgcVideoLiveData and hands it to PgcShareHelper. The looping Lottie animation and the showing
 * flag are both cleared again by the dismiss listener.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cydevex.ui.widget.LottieFixView
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcShareDlgLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import com.alvevel.business.app.AppInstance
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.Logger2
import com.obvalia.utils.dialog.base.BYDialogFragment as BYDialog
import com.obvalia.utils.dialog.base.DialogHost
import com.obvalia.utils.toast.ToastManager
import app.analytics.ReportUtils
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.ViewIds

/**
 * 分享录播
 */
class PgcShareDialog {

    /**
     * Kept as a field so the dismiss listener can cancel the looping animation that
     * bindDialogContent starts.
     */
    private var lottieView: LottieFixView? = null

    /**
     * Assigned in show before build, so bindDialogContent and the share click can read it only
     * after show has run.
     */
    private lateinit var activity: Activity
    /**
     * True from build until the dismiss listener runs; stays false when show returns early for
     * lack of data.
     */
    var showing = false

    fun show(activity: Activity) {

        // Returns before any builder work, so no empty dialog is shown when there is no share
        // data.
        PgcShareDlgLiveData.getInstance().value ?: return

        this.activity = activity

        var builder = BYDialog.Builder(activity)
        builder.setLayoutRes(LayoutRes2.growup_pgc_share_dialog)
        builder.setWidthPercent(0.9f)
        builder.setHeightPercent(0.5f)
        builder.setPadding2(Gravity.CENTER)
        builder.setDimAmount(0.6f)
        builder.setFullScreen(false)
        // With both cancel flags off, back presses and outside taps do nothing; only the close
        // icon or the main button can dismiss.
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)
        builder.setChildViewListener(object : DialogHost.ChildViewListener {
            override fun onBuildChildView(dialog: DialogHost, view: View, layoutRes: Int) {
                bindDialogContent(dialog, view)
            }
        })

        builder.setDismissListener(object : DialogHost.DismissListener {
            override fun onDismiss(dialog: DialogHost) {
                lottieView?.cancelAnimation()
                showing = false
            }

        })
        builder.build()
        showing = true
    }

    private fun bindDialogContent(dialog: DialogHost, view: View) {
        val ivShareTitle = view.findViewById<ImageView>(ViewIds.ivShareTitle)
        val circleProgress = view.findViewById<PgcShareCircleProgressBar>(ViewIds.circleProgress)
        val tvHasGet = view.findViewById<TextView>(ViewIds.tvHasGet)
        val tvSharePeople = view.findViewById<TextView>(ViewIds.tvSharePeople)
        val tvSharePgcVideo = view.findViewById<TextView>(ViewIds.tvSharePgcVideo)
        val ivShareClose = view.findViewById<ImageView>(ViewIds.ivShareClose)
        val clShell = view.findViewById<ConstraintLayout>(ViewIds.clShell)
        val progressShell = clShell!!.findViewById<PgcShareHorizProgressBar>(ViewIds.progressShell)
        val tvShell1 = clShell!!.findViewById<TextView>(ViewIds.tvShell1)
        val tvShell2 = clShell!!.findViewById<TextView>(ViewIds.tvShell2)
        val tvShell3 = clShell!!.findViewById<TextView>(ViewIds.tvShell3)
        val tvGet1 = clShell!!.findViewById<TextView>(ViewIds.tvGet1)
        val tvGet2 = clShell!!.findViewById<TextView>(ViewIds.tvGet2)
        val tvGet3 = clShell!!.findViewById<TextView>(ViewIds.tvGet3)

        lottieView = view.findViewById<LottieFixView>(ViewIds.lottieFishShell)
        lottieView?.let {
            it.setAnimation("lottie_fish_shell.json")
            it.loop(true)
            it.playAnimation()
        }

        val lp = lottieView?.layoutParams as ConstraintLayout.LayoutParams
        // Tablets get a 50dp bottom margin under the animation, other devices 10dp.
        if (DisplayUtils.isPad(activity)) {
            lp.bottomMargin = DisplayUtils.dpToPx(50f, activity)
        } else {
            lp.bottomMargin = DisplayUtils.dpToPx(10f, activity)
        }

        // Read again at bind time; if the value has been cleared, the texts keep their layout
        // defaults while the animation still plays.
        val info = PgcShareDlgLiveData.getInstance().value ?: return

        tvShell1!!.text = "+" + info.awardShell1
        tvShell2!!.text = "+" + info.awardShell2
        tvShell3!!.text = "+" + info.awardShell3

        tvGet1!!.text = info.stateText1
        tvGet2!!.text = info.stateText2
        tvGet3!!.text = info.stateText3

        // Animates from the last ratio to the current one, each scaled by max and truncated: with
        // max 100, ratios 0.3 and 0.65 give 30 to 65.
        circleProgress?.let {
            circleProgress.setProgressAnimated((circleProgress.max * info.circleLastProgressRatio).toInt(),
                    (circleProgress.max * info.circleProgressRatio).toInt())
        }
        progressShell?.let {
            progressShell.setProgress((progressShell.max * info.horizenProgressRatio).toInt())
        }
        tvHasGet!!.text = "今日获得\n" + info.shellHasGetCount
        // Cleared and then appended in three parts so only the number gets the yellow span: a
        // count of 12 reads 已有12人完成今日分享任务 with 12 colored.
        tvSharePeople!!.text = ""
        tvSharePeople!!.append("已有")

        val span = ForegroundColorSpan(Color.parseColor("#FFE34C"))
        val s = SpannableString(info.peopleCount.toString())
        val end = s.length
        s.setSpan(span, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSharePeople!!.append(s)

        tvSharePeople!!.append("人完成今日分享任务")
        tvSharePgcVideo!!.text = info.buttonText

        // canShare picks the title image, whether the close icon is shown, and what the main
        // button does.
        if (info.canShare) {
            ivShareClose!!.visibility = View.VISIBLE
            ivShareClose!!.setOnClickListener {
                dialog.dismiss()
            }
            ivShareTitle!!.setImageResource(DrawableIds.growup_pgc_share_title)

            tvSharePgcVideo!!.setOnClickListener {

                Logger2.log("yyyy:share")

                // A repeat share only shows a toast; in both branches the dialog is dismissed
                // afterwards.
                if (info.hasShared) {
                    ToastManager.showLong("请不要重复分享同一视频哦")
                } else {
                    ReportUtils.reportTaggedDefault("Share_task", "点击弹框内的分享按钮")
                    shareVideo(activity, info.sharedCount)
                }

                dialog.dismiss()
            }


        } else {
            // With the close icon hidden, the main button is the only way to close the dialog.
            ivShareClose!!.visibility = View.GONE
            tvSharePgcVideo!!.setOnClickListener {
                dialog.dismiss()
            }
            ivShareTitle!!.setImageResource(DrawableIds.growup_pgc_share_title2)
        }
    }


    /**
     * Does nothing unless both the config and its baseConfig are present. It writes finalSharedUrl
     * onto that shared config object, so later readers see the most recent link, shaped as
     * videoSharedUrl?uid=<uid>&id=<videoId>&channnel=0.
     */
    private fun shareVideo(activity: Activity, shareCount: Int) {
        Logger2.log("yyyy:sharedCount:${shareCount}")
        val info = PgcConfigLiveData.getInstance().value
        info?.let {
            val config = it.baseConfig
            config?.let {
                config.finalSharedUrl = config.videoSharedUrl + "?uid=" + AppInstance.getAppComponent().account.uid +
                        "&id=" + PgcVideoLiveData.getInstance().value?.videoId + "&channnel=" + "0"
                PgcShareHelper.shareWithImageAndCount(activity, config.finalSharedUrl,
                        PgcVideoLiveData.getInstance().value?.videoId, shareCount)
            }
        }
    }
}
