/*
 * Panel shown when the user's entry is not ranked or not dubbed, with a message line and a button
 * that starts dubbing the current video. The click handler takes the video from PgcVideoLiveData,
 * opens DupCreateActivity for it and reports a PGC_DUB statistic. It logs an analytics event even
 * when no video exists.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.rank

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.honor.dub.DupCreateActivity
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import app.analytics.ReportUtils
import talk.shared.res.LayoutRes
import app.drawable.ViewIds

class RankUnDubLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private class UnDubClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            val video = PgcVideoLiveData.getInstance().getValue()
            video?.apply {
                // The activity argument is the context itself, or the Activity behind a
                // ContextThemeWrapper, else null.
                DupCreateActivity.openCreateFromVideo(
                    context as? Activity ?: (context as? ContextThemeWrapper)?.baseContext as? Activity,
                    videoId,
                    pureVideo,
                    coverUrl,
                    subtitleUrl
                )
                MomentsApi.reportVideoStatistics(
                    PgcStatisticAction.PGC_DUB.value(),
                    video.videoId
                )
            }

            ReportUtils.reportTaggedDefault("Ranking_list", "点击去配音按钮")
        }
    }

    init {
        View.inflate(context, LayoutRes.growup_rank_undub, this)
        val goDubBtn = this.findViewById<AppCompatTextView>(ViewIds.tvGoDub2)
        // tvGoDub2 must exist in the inflated layout, or construction fails on the non-null
        // assertion.
        goDubBtn!!.setOnClickListener(
            UnDubClickListener(
                context
            )
        )
    }

    /**
     * Looks up the description view on each call; the assertion throws if tvUndubDesc is absent
     * from the layout.
     */
    fun setText(text: String){
        this.findViewById<TextView>(ViewIds.tvUndubDesc).apply {
            this!!.setText(text)
        }
    }
}
