/*
 * Shows a swipe guide dialog and tracks, per user, whether the record and study guides have been
 * seen. Flags live in app preferences under a fixed prefix plus the current userId and default to
 * true, so each account sees a guide until the matching mark call writes false. showScrollGuide
 * builds a centered dialog at 80% size with 80% dim, and GuideChildViewBuilder starts a looping
 * Lottie animation in it. Tapping the confirm text stops the animation and dismisses the dialog.
 * The helper never marks a guide as seen on its own; callers check, show, then mark.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.view

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.core.res.LayoutRes
import app.drawable.ViewIds
import cn.cydevex.ui.widget.LottieFixView
import com.alvevel.business.app.AppHolder
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost

/**
 * PGC页左右滑动提示助手
 */
class PgcGuideDlgHelper {

    /**
     * A single stateless object is reused for every dialog; the view and dialog it needs arrive as
     * callback parameters.
     */
    private object GuideChildViewBuilder: DialogHost.ChildViewListener {

        private class GuideDismissListener(
                private val lottie: LottieFixView,
                private val dialog: DialogHost
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                // Stops the looping animation before the dialog goes away.
                lottie.cancelAnimation()
                dialog.dismiss()
            }
        }

        override fun onBuildChildView(dialog: DialogHost, view: View, layoutId: Int) {
            val lottie = view.findViewById<LottieFixView>(ViewIds.lottieSlide)
            lottie.setAnimation("left_right_slide_guide.json")
            lottie.loop(true)
            lottie.playAnimation()
            val tv = view.findViewById<TextView>(ViewIds.tvGuideIsee)
            // The !! throws if the inflated layout lacks this id.
            tv!!.setOnClickListener(GuideDismissListener(lottie, dialog))
        }
    }

    /**
     * With no stored value the result is true, so a user who has never been marked sees the guide.
     */
    fun shouldShowRecordGuide() = AppHolder.getInstance().preferences.getBoolean("sp_pgc_record_show_guide" + AppHolder.getInstance().mediaService.userId(), true)
    fun shouldShowStudyGuide() = AppHolder.getInstance().preferences.getBoolean("sp_pgc_study_show_guide" + AppHolder.getInstance().mediaService.userId(), true)
    fun markRecordGuideSeen() {
        AppHolder.getInstance().preferences.edit().putBoolean("sp_pgc_record_show_guide" + AppHolder.getInstance().mediaService.userId(), false).apply()
    }

    fun markStudyGuideSeen() {
        AppHolder.getInstance().preferences.edit().putBoolean("sp_pgc_study_show_guide" + AppHolder.getInstance().mediaService.userId(), false).apply()
    }

    fun showScrollGuide(activity: Activity, dismissListener: DialogHost.DismissListener?) {
        val builder = BYDialogFragment.Builder(activity)
        builder.setLayoutRes(LayoutRes.growup_pgc_scroll_guide_dialog)
        builder.setWidthPercent(0.8f)
        builder.setHeightPercent(0.8f)
        builder.setGravity(Gravity.CENTER)
        builder.setDimAmount(0.8f)
        builder.setChildViewListener(GuideChildViewBuilder)
        builder.setDismissListener(dismissListener)
        builder.build()
    }

    companion object {
        private var helper: PgcGuideDlgHelper? = null

        /**
         * Created on the first read, then the same object is returned on every later read.
         */
        val instance: PgcGuideDlgHelper
            get() {
                if (helper == null) {
                    helper = PgcGuideDlgHelper()
                }
                return helper as PgcGuideDlgHelper
            }

    }

}
